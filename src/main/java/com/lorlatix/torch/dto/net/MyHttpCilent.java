/*
 * Declares the app's network calls: named operations such as login, getCode, queryDevice and
 * queryChildDetail, plus generic post and get overloads that take either the xUtils
 * RequestCallBack or MyRequestCallBack, with or without RequestParams. The overloads return the
 * HttpHandler of the started request, and canCel stops an outstanding request.
 */
package com.lorlatix.torch.dto.net;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public interface MyHttpCilent {
	<T> void login(String user, String pwd, RequestCallBack<T> callBack);

	<T> void getCode(String user, RequestCallBack<T> callBack);

	void login(String user, String pwd, Callback callback);

	void queryDevice(String user, Callback callback);
	
	void queryChildDetail(String childId, Callback callback);
	
	/**
	 * 自定义post请求
	 */
	<T> HttpHandler<?> post(String url, MyRequestCallBack<T> callBack);

	/**
	 * 自定义http请求
	 */
	<T> HttpHandler<?> post(String url, RequestCallBack<T> callBack);

	/**
	 * 自定义http请求
	 */
	<T> HttpHandler<?> post(String url, RequestParams params,
			MyRequestCallBack<T> callBack);

	/**
	 * 自定义http请求
	 */
	<T> HttpHandler<?> post(String url, RequestParams params,
			RequestCallBack<T> callBack);

	/**
	 * 自定义get请求
	 */
	<T> HttpHandler<?> get(String url, RequestParams params,
			MyRequestCallBack<T> callBack);

	/**
	 * 取消请求
	 */
	void canCel();
}
