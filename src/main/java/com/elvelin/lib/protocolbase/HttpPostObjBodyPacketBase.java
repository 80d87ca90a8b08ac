/*
 * Wraps any object as the body of a JSON POST packet shaped as header plus body. The header
 * carries the protocol version, the client type, a credential chosen by the credential enum, and
 * the screen size. fastjson serializes the whole tree to bytes. On any exception the stack trace
 * is printed and null is returned.
 */
package com.elvelin.lib.protocolbase;

import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.utils.LogUtils;
import com.elvelin.lib.utils.MyDeviceBaseUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class HttpPostObjBodyPacketBase implements IHttpPacketBase {
	private Object mObj = null;
	/**
	 * The one-argument constructor leaves this at the MyASD credential.
	 */
	private CredentialTypeEnum en = CredentialTypeEnum.ENMyASD;
	
	public HttpPostObjBodyPacketBase(final Object objBody) {
		mObj = objBody;
	}
	
	public HttpPostObjBodyPacketBase(final Object objBody, CredentialTypeEnum en) {
		this(objBody);
		this.en = en;
	}

	@Override
	public byte[] getPostPacket() {
		try {
			JSONObject root = new JSONObject();
			addHead(root);
			if (mObj != null) {
				root.put("body", mObj);
			} else {
				// A null object makes the body the literal string "{}", which fastjson writes as a
				// quoted string rather than as a nested object.
				root.put("body", "{}");
			}
			String q = root.toString();
			// only the body is logged so the credential in the header stays out of the log
			LogUtils.i("发送的包数据："+JSON.toJSONString(root.get("body")));
			// getBytes() with no argument encodes with the platform default charset.
			return q.getBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void addHead(JSONObject root) {
		JSONObject h = new JSONObject();
		root.put("header", h);
		h.put("version", "2.2");
		h.put("client_type", "android_phone");
		//MyASD凭证 或者是 移动服务器的 card凭证
		if (en == CredentialTypeEnum.ENMyASD) {
			h.put("credential", DataInstance.getInstance().getMyAsdCredential());
		} else {
			h.put("credential", DataInstance.getInstance().getMobileCredential());
		}
		h.put("screen_width", MyDeviceBaseUtils.getScreenH());//screen_width 是手机的高，很是坑爹呀
		h.put("screen_height", MyDeviceBaseUtils.getScreenW());//screen_height 是手机的宽，坑爹呀
	}

}
