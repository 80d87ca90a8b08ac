/*
 * Sends the caller-built SmsSecurityCodeRequest map to URL_RESET_PWD, with no result class.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 密码重置：{"SmsSecurityCodeRequest":{"mobile_no","centerNumber"}}，新密码以短信下发
 */
public class MiMaChongZhiRun extends QuickRunObjectBase {

	public MiMaChongZhiRun(HashMap<String, HashMap<String, String>> body) {
		super(URL_RESET_PWD, body);
	}
}
