/*
 * Sends the caller-built call_info map to URL_CALL_TRANSFER and passes no result class.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 呼叫转移：开通或关闭，{"call_info":{"toPhoneNum","transferType"}}
 */
public class HuJiaoZhuanYiRun extends QuickRunObjectBase {

	public HuJiaoZhuanYiRun(HashMap<String, HashMap<String, String>> body) {
		super(URL_CALL_TRANSFER, body);
	}

}
