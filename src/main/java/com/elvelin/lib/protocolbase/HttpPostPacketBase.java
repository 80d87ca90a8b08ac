package com.elvelin.lib.protocolbase;

import android.util.Log;

import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.utils.MyDeviceBaseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses fill only the body through addToPacket; the header is always built here with the
 * MyASD credential.
 */
public abstract class HttpPostPacketBase implements IHttpPacketBase {
	@Override
	public byte[] getPostPacket() {
		byte[] re = null;
		try {
			JSONObject json = new JSONObject();
			addHead(json);
			JSONObject jbody = new JSONObject();
			json.put("body", jbody);
			// jbody is attached before addToPacket runs, and fields added afterwards still reach
			// the output.
			addToPacket(jbody);
			String q = json.toString();
			// only the body is logged so the credential in the header stays out of the log
			Log.v("TAG", "请求："+jbody.toString());
			return q.getBytes();
		} catch (Exception e) {
			Log.e("TAG", "请求包生成失败", e);
		}
		// On an exception, logged, null is returned, which HttpRunBase treats as a packet that
		// could not be built.
		return re;
	}

	private void addHead(JSONObject root) throws JSONException {
		JSONObject h = new JSONObject();
		root.put("header", h);
		h.put("version", "2.2");
		h.put("client_type", "android_phone");
		h.put("credential", DataInstance.getInstance().getMyAsdCredential());
		h.put("screen_width", MyDeviceBaseUtils.getScreenW());
		h.put("screen_height", MyDeviceBaseUtils.getScreenH());
	}
	
	public abstract void addToPacket(JSONObject object);
	
}
