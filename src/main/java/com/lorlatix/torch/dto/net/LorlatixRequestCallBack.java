/*
 * Adapts an xUtils RequestCallBack<String> to the nested RquestCallBackListener: start, loading,
 * cancel and failure events are forwarded as they arrive, and on success the response text is
 * parsed with Gson into the Type given at construction and handed over as a ResPonses. Each
 * forward is skipped when the listener is null, so a null listener makes this callback do nothing
 * beyond the superclass calls.
 */
package com.lorlatix.torch.dto.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorlatix.torch.dto.response.ResPonses;

import java.lang.reflect.Type;

public class LorlatixRequestCallBack extends RequestCallBack<String> {

	private RquestCallBackListener<?> requestCallBackListener;

	/**
	 * Should be the full generic type of the expected ResPonses, because Gson picks the target
	 * from it; a bare class would lose the type argument of the payload.
	 */
	private Type type = null;

	     public LorlatixRequestCallBack(RquestCallBackListener<?> requestCallBackListener, Type type) {
		  this.requestCallBackListener = requestCallBackListener;
		  this.type = type;
	     }

	public interface RquestCallBackListener<T> {
	    void onCancelled();
	    void onFailure(Exception ex);
	    void onLoading(long total, long current, boolean isUploading);
	    void onStart();
	    void onSuccess( ResPonses<T> response);
	}

	     @Override
	     public void onFailure(HttpException ex, String arg1) {
		  if (requestCallBackListener != null) {
			  requestCallBackListener.onFailure(ex);
		  }
	     }

	     @Override
	     public void onSuccess(ResponseInfo<String> reqsponseInfo) {
		  
		  if (requestCallBackListener != null) {
			  Gson gson = new Gson();
			  ResPonses rp;
			  // A parse error is reported through onFailure followed by an early return, so the
			  // listener receives either success or failure for this response, never both.
			  try {
				  rp = gson.fromJson(reqsponseInfo.result.toString(), type);
			  } catch (JsonParseException e) {
				  requestCallBackListener.onFailure(e);
				  return;
			  }
			  requestCallBackListener.onSuccess(rp);
		  }
	     }

	     @Override
	     public Object getUserTag() {
		  return super.getUserTag();
	     }

	     @Override
	     public void onCancelled() {
		  super.onCancelled();
		  if (requestCallBackListener != null) {
			  requestCallBackListener.onCancelled();
		  }
	     }

	     @Override
	     public void onLoading(long total, long current, boolean isUploading) {
		  super.onLoading(total, current, isUploading);
		  if (requestCallBackListener != null) {
			  requestCallBackListener.onLoading(total, current, isUploading);
		  }
		  
	     }

	     @Override
	     public void onStart() {
		  super.onStart();
		  if (requestCallBackListener != null) {
			  requestCallBackListener.onStart();
		  }
	     }

	 	@Override
	public void setUserTag(Object userTag) {
		super.setUserTag(userTag);
	}
	
}
