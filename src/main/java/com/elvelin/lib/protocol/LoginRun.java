/*
 * Builds the login request body from a name and password and declares the login result. The result
 * holds a credential, display name, account id, user name, the is170Account flag and the canUse
 * string.
 */
package com.elvelin.lib.protocol;

import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 登录：账号（邮箱或手机号码）与密码
 */
public class LoginRun extends QuickRunObjectBase {

	public LoginRun(final String name, final String pwd) {
		// An anonymous HashMap subclass fills itself in its instance initializer, producing
		// {"login_info":{"login_name":name,"login_pwd":pwd}}. name and pwd are final so that the
		// initializer can read them.
		super(URL_LOGIN, new HashMap<String, HashMap<String, String>>() {
			// HashMap is Serializable, so this anonymous subclass declares its own
			// serialVersionUID.
			private static final long serialVersionUID = 1L;
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("login_name", name);
				map.put("login_pwd", pwd);
				put("login_info", map);
			}
		}, LoginResultBean.class);
	}

	public static class LoginResultBean extends HttpResultBeanBase {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public static class Data {
			private String credential;
			private String display_name;
			private String accountId;
			private String userName;
			/**
			 * A primitive boolean, so it reads false when not set.
			 */
			private boolean is170Account;
			/**
			 * Held as a string rather than a boolean, so callers compare it as text.
			 */
			private String canUse;

			public String getCredential() {
				return credential;
			}

			public void setCredential(String credential) {
				this.credential = credential;
			}

			public String getDisplay_name() {
				return display_name;
			}

			public void setDisplay_name(String display_name) {
				this.display_name = display_name;
			}

			public String getAccountId() {
				return accountId;
			}

			public void setAccountId(String accountId) {
				this.accountId = accountId;
			}

			public String getUserName() {
				return userName;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public boolean is170Account() {
				return is170Account;
			}

			public void setIs170Account(boolean is170Account) {
				this.is170Account = is170Account;
			}

			/** 副卡字段："1" 主卡，"0" 副卡 */
			public String getCanUse() {
				return canUse;
			}

			public void setCanUse(String canUse) {
				this.canUse = canUse;
			}
		}
	}
}
