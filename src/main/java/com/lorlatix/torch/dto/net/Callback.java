/*
 * Five listener hooks for a network request: start, progress, success or failure with a data
 * object, and cancel.
 */
package com.lorlatix.torch.dto.net;

/**
 * 网络回调接口
 */
public interface Callback {
	public void onFailure(Object data);
	public void cancel();
	public void onProgressUpdate();
	public void onStart();
	public void onSuccess(Object data);
}
