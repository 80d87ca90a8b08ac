/*
 * Callbacks for a WebView's load progress and its received page title.
 */
package com.elvelin.lib.chrome;

import android.webkit.WebView;

public interface INetWebChromeClient {
	/**
	 * 获取网页加载完成的百分比 progress=100代表加载完成
	 */
	public void onProgressChanged(WebView view, int newProgress);

	public void onReceivedTitle(WebView view, String title);
}
