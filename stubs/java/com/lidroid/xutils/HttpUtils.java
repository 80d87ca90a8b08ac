/* Stand-in for xUtils 2 (not served by a registry): sends requests on a background thread (HttpHandler). */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {
	private int retryCount = 3;
	private int timeout = 15000;

	public HttpUtils configRequestRetryCount(int count) {
		this.retryCount = count;
		return this;
	}

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, retryCount, timeout);
		handler.start();
		return handler;
	}
}
