/*
 * Holds the code and message read from a server reply. When the message is absent, getMessage
 * turns the code into fixed Chinese text from a static map. The boolean helpers compare the code
 * against IResultCode constants.
 */
package com.elvelin.lib.protocolbase;

import com.elvelin.lib.R;
import com.elvelin.lib.utils.ParamsCheckUtils;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;

/**
 * 服务器返回结果：code 与 message，message 为空时按 code 给出默认提示
 */
public class HttpResultBeanBase implements IResultCode {
	/**
	 * Integer.MIN_VALUE marks a code that was never set, as in the empty beans HttpRunBase returns
	 * on a stop or failure. It matches no case, so getMessage returns the error_default text.
	 */
	private int code = Integer.MIN_VALUE;
	private String message;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		// The server's message wins unless ParamsCheckUtils.isNull reports it absent. In that case
		// the code picks the key: for example, code 402 with no message gives the error_402 text.
		if (!ParamsCheckUtils.isNull(this.message))
		{
			return this.message;
		} else {
			switch (this.code) {
			case CODE_200: {
				int resId = R.string.lib_error_200;
				return error.get("error_200");
			}

			case CODE_300: {
				int resId = R.string.lib_error_300;
				return error.get("error_300");
			}
			
			case CODE_400: {
				int resId = R.string.lib_error_400;
				return error.get("error_400");
			}
			
			case CODE_401: {
				int resId = R.string.lib_error_401;
				return error.get("error_401");
			}

			case CODE_402: {
				int resId = R.string.lib_error_402;
				return error.get("error_402");
			}
			
			case CODE_500: {
				int resId = R.string.lib_error_500;
				return error.get("error_500");
			}

			case CODE_501: {
				int resId = R.string.lib_error_501;
				return error.get("error_501");
			}

			case CODE_503: {
				int resId = R.string.lib_error_503;
				return error.get("error_503");
			}

			case CODE_600: {
				int resId = R.string.lib_error_600;
				return error.get("error_600");
			}
			
			default: {
				int resId = R.string.lib_error_default;
				return error.get("error_default");
			}
			}
		}
	}
	public void setMessage(String d) {
		message = d;
	}
	
	
	/**
	 * serialize = false keeps fastjson from writing these boolean getters out as extra properties.
	 */
	@JSONField(serialize = false)    
	public final boolean isCODE_200() {
		return CODE_200 == this.code;
	}
	@JSONField(serialize = false)
	public final boolean isCODE_402() {
		return CODE_402 == this.code;
	}
	
	/**
	 * Each key is "error_" followed by the code. error_default covers every code the switch does
	 * not list.
	 */
	private static HashMap<String, String> error = new HashMap<String, String>(); 
	static
	{
		error.put("error_default", "您当前的网络不给力，请稍后再试");
		error.put("error_200", "成功");
		error.put("error_300", "操作失败");
		error.put("error_400", "您客户端请求错误");
		error.put("error_401", "认证失败");
		error.put("error_402", "TOKEN失效");
		error.put("error_500", "app 服务器错误");
		error.put("error_501", "第三方服务器错误");
		error.put("error_503", "服务器处理超时");
		error.put("error_600", "找不到数据");
	}
}
