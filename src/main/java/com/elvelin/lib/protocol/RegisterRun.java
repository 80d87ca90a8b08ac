/*
 * Sends the account name and password under register_info as given, with no format check here, and
 * passes no result bean class to the base class.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 注册：账号（邮箱或手机号码）与密码
 */
public class RegisterRun extends QuickRunObjectBase {

	public RegisterRun(final String name, final String pwd) {
		super(URL_REGISTER, new HashMap<String, HashMap<String, String>>() {
			private static final long serialVersionUID = 1L;
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("register_name", name);
				map.put("register_pwd", pwd);
				put("register_info", map);
			}
		});
	}
}
