/*
 * Adapts an xUtils string request to the app's Callback: start and cancel pass straight through, a
 * body is parsed with Gson into the given class, and a transport error hands on only its message.
 */
package com.lorlatix.torch.dto.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Parses a reply with Gson into T and hands it to the Callback.
 */
public class MyRequestCallBack<T> extends RequestCallBack<String> {
	private Callback callback;
	private Class<T> clazz;

	public MyRequestCallBack(Context context, Callback callback, Class<T> clazz) {
		this.callback = callback;
		this.clazz = clazz;
	}

	@Override
	public void onStart() {
		callback.onStart();
	}

	@Override
	public void onCancelled() {
		callback.cancel();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		T data;
		try {
			// Gson gives null for an empty body, so onSuccess can receive null; malformed JSON
			// goes to onFailure instead.
			data = new Gson().fromJson(responseInfo.result, clazz);
		} catch (JsonParseException e) {
			callback.onFailure(e);
			return;
		}
		callback.onSuccess(data);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		callback.onFailure(msg);
	}
}
