/*
 * Implements every Callback method with an empty body, so a subclass overrides only the events it
 * needs and the rest are ignored.
 */
package com.lorlatix.torch.dto.net;

/**
 * 网络回调接口适配器
 */
public class AdapterCallBack implements Callback{

	@Override
	public void cancel() {
		
	}

	@Override
	public void onFailure(Object data) {
		
	}

	@Override
	public void onProgressUpdate() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onSuccess(Object data) {
		
	}

}
