/*
 * Callback contract that mirrors WebViewClient events: URL override decisions, page start and
 * finish, resource loads, load errors, SSL errors and HTTP authentication requests.
 */
package com.elvelin.lib.chrome;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface INetWebViewClient {
	public boolean shouldOverrideUrlLoading(WebView view, String url);

	public void onPageStarted(WebView view, String url, Bitmap favicon);

	public void onLoadResource(WebView view, String url);

	public void onPageFinished(WebView view, String url);

	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl);

	/**
	 * The handler decides whether the load proceeds or is cancelled.
	 */
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error);

	/**
	 * 若需要做登录验证可以重写此函数
	 */
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) ;
}
