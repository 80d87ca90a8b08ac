/*
 * Sends the caller-built nested map to URL_CHANGE_PWD; unlike the query runs, it passes no result
 * class.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 修改密码：{"pwd_info":{"pwd_oldPwd","pwd_newPwd"}}
 */
public class ChangePWDRun extends QuickRunObjectBase {

	public ChangePWDRun(HashMap<String, HashMap<String, String>> body) {
		super(URL_CHANGE_PWD, body);
	}
}
