/*
 * Sends requests through one shared xUtils HttpUtils instance set up with three retries and a 5000
 * ms timeout. The named operations build RequestParams body fields and go through the post
 * overloads, which start the request and store its HttpHandler in a single field; canCel acts on
 * that field, so it reaches only the most recently started request. Callback-based operations wrap
 * the caller's Callback in a MyRequestCallBack together with the stored Context and the response
 * class to parse into.
 */
package com.lorlatix.torch.dto.net;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorlatix.torch.dto.response.ChildDetailResponse;
import com.lorlatix.torch.dto.response.LoginResponse;
import com.lorlatix.torch.dto.response.base.Response;

public class MyHttpCilentImpl implements MyHttpCilent {
	private Gson mGson = new Gson();
	private Context mContext;
	/**
	 * Overwritten by every send; an earlier request keeps running but can no longer be cancelled
	 * through this object.
	 */
	private HttpHandler<?> handler = null;
	private HttpUtils mHttpUtils = new HttpUtils();

	public MyHttpCilentImpl(Context context) {
		mHttpUtils.configRequestRetryCount(3);
		mHttpUtils.configTimeout(5000);
		this.mContext = context;
	}

	@Override
	public <T> HttpHandler<?> post(String url, MyRequestCallBack<T> callBack) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, callBack);
		return handler;
	}

	@Override
	public <T> HttpHandler<?> post(String url, RequestCallBack<T> callBack) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
		return handler;
	}

	@Override
	public <T> HttpHandler<?> post(String url, RequestParams params,
			MyRequestCallBack<T> callBack) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
		return handler;
	}

	@Override
	public <T> HttpHandler<?> post(String url, RequestParams params,
			RequestCallBack<T> callBack) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
		return handler;
	}

	@Override
	public <T> HttpHandler<?> get(String url, RequestParams params,
			MyRequestCallBack<T> callBack) {
		handler = mHttpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
		return handler;
	}

	@Override
	public void canCel() {
		if (handler != null) {
			handler.cancel();
		}
	}

	@Override
	public void login(String user, String pwd, Callback callback) {
		// Both login paths use the LOGIN URL but send different body fields: this one sends
		// username and password and parses a LoginResponse, while the one below sends userCode and
		// codes and leaves parsing to the caller's RequestCallBack.
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", user);
		params.addBodyParameter("password", pwd);
		post(UrlConsts.LOGIN, params, new MyRequestCallBack<LoginResponse>(
				mContext, callback, LoginResponse.class));
	}

	@Override
	public <T> void login(String user, String code, RequestCallBack<T> callBack) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userCode", user);
		params.addBodyParameter("codes", code);
		post(UrlConsts.LOGIN, params, callBack);
	}

	@Override
	public <T> void getCode(String user, RequestCallBack<T> callBack) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userCode", user);
		post(UrlConsts.GETCODE, params, callBack);
	}

	@Override
	public void queryDevice(String user, Callback callback) {
		RequestParams params = new RequestParams();
		StringBuilder sb = new StringBuilder();
		sb.append("N'" + user + "'");
		// Asks the positioning host to run Proc_GetLastPosition with the user value as Data; the
		// reply is parsed as a Response.
		params.addBodyParameter("Cmd", "Proc_GetLastPosition");
		params.addBodyParameter("Data", user);
		post(UrlConsts.ChildsPostion, params, new MyRequestCallBack<Response>(
				mContext, callback, Response.class));
	}
	
	@Override
	public void queryChildDetail(String childId, Callback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("childId", childId);
		post(UrlConsts.ChildDetails, params, 
				new MyRequestCallBack<ChildDetailResponse>(mContext, callback, ChildDetailResponse.class));
	}

}
