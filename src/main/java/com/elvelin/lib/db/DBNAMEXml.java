/*
 * Reads and writes login values in a private SharedPreferences file named dbnamexml, with one
 * string key per value. Each setter opens an editor, writes one key and commits; each getter
 * returns the stored string or "" when the key is absent. The preferences come from the MyApplet
 * instance at construction, so an object built before that instance exists holds null and each of
 * its methods then throws.
 */
package com.elvelin.lib.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.elvelin.lib.utils.MyApplet;

/**
 * 存放到数据库 xml 字段
 */
public class DBNAMEXml {
	private static final String DBNAME_XML = "dbnamexml";
	private SharedPreferences prefer = null;

	@SuppressWarnings("deprecation")
	public DBNAMEXml() {
		// Skipped when the application instance is missing, which leaves prefer null.
		if (MyApplet.getInstance() != null) {
			prefer = MyApplet.getInstance().getSharedPreferences(DBNAME_XML,
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * 得到当前asd 的凭证
	 * 
	 * @return
	 */
	public final String getMyAsdCredential() {
		return prefer.getString("asdCredential", "");
	}

	/**
	 * 设置当前asd 的凭证
	 * 
	 * @param para
	 */
	public void setMyAsdCredential(String para) {
		Editor edit = prefer.edit();
		edit.putString("asdCredential", para);
		// commit writes synchronously before returning, so the value is on disk once the setter
		// returns.
		edit.commit();
	}

	/**
	 * 得到当前手机的凭证
	 * 
	 * @return
	 */
	public final String getMobileCredential() {
		return prefer.getString("mobileCredential", "");
	}

	/**
	 * 设置当前手机的凭证
	 * 
	 * @param para 当前手机的凭证
	 */
	public void setMobileCredential(String para) {
		Editor edit = prefer.edit();
		edit.putString("mobileCredential", para);
		edit.commit();
	}

	/**
	 * 设置用户名；密码不保存（只在内存中，见 DataInstance），以前保存的也清除
	 * 
	 * @param name
	 * @param pwd
	 */
	public void setNamePwd(String name, String pwd) {
		Editor edit = prefer.edit();
		edit.putString("name", name);
		// Removing pwd makes getPWD return "" afterwards; e.g. setNamePwd("u1", "x") leaves name =
		// "u1" and no pwd key.
		edit.remove("pwd");
		edit.commit();
	}

	/**
	 * 会员登录名
	 * 
	 * @return
	 */
	public final String getName() {
		return prefer.getString("name", "");
	}

	/**
	 * 获取登录密码（密码不保存，为空）
	 * 
	 * @return
	 */
	public final String getPWD() {
		return prefer.getString("pwd", "");
	}

	/**
	 * 设置display_name
	 * 
	 * @param display_name
	 */
	public void setDisplay_name(String display_name) {
		Editor edit = prefer.edit();
		edit.putString("display_name", display_name);
		edit.commit();
	}

	/**
	 * 获取登录用户姓名
	 * 
	 * @return
	 */
	public String getDisplay_name() {
		return prefer.getString("display_name", "");
	}

	/**
	 * 设置accountId
	 * 
	 * @param accountId
	 */
	public void setAccountId(String accountId) {
		Editor edit = prefer.edit();
		edit.putString("accountId", accountId);
		edit.commit();
	}

	/**
	 * 获取登录用户账户Id
	 * 
	 * @return
	 */
	public String getAccountId() {
		return prefer.getString("accountId", "");
	}

	/**
	 * 设置userName
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		Editor edit = prefer.edit();
		edit.putString("userName", userName);
		edit.commit();
	}

	/**
	 * 获取登录用户userName
	 * 
	 * @return
	 */
	public String getUserName() {
		return prefer.getString("userName", "");
	}

}
