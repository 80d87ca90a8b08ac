/*
 * Process-wide singleton that keeps login state in memory and mirrors each change into
 * SharedPreferences through DBNAMEXml. InitDataInstance must be called to load the stored values;
 * until then the credentials are empty and name and pwd are null. Setters update the field first
 * and then persist it, while getters read only the in-memory copy. Login checks depend only on
 * whether a credential is non-empty.
 */
package com.elvelin.lib.bean;

import com.elvelin.lib.db.DBNAMEXml;
import com.elvelin.lib.utils.ParamsCheckUtils;

/**
 * 数据单例缓存类
 */
public class DataInstance {
	private DataInstance() {
	}

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final DataInstance instance = new DataInstance();

	public static final DataInstance getInstance() {
		return instance;
	}

	/**
	 * Reads each stored value back into memory; pwd comes back as "" because DBNAMEXml.setNamePwd
	 * removes it on save. Requires MyApplet.getInstance() to be non-null, otherwise DBNAMEXml
	 * holds no preferences and the first read throws.
	 */
	public void InitDataInstance() {
		DBNAMEXml db = new DBNAMEXml();
		mobileCredential = db.getMobileCredential();
		asdCredential = db.getMyAsdCredential();
		name = db.getName();
		pwd = db.getPWD();
		display_name = db.getDisplay_name();
		userName = db.getUserName();
		accountId = db.getAccountId();
	}

	private String asdCredential = "";
	/**
	 * 得到当前asd 的凭证
	 * 
	 * @return
	 */
	public final String getMyAsdCredential() {
		return asdCredential;
	}

	/**
	 * 设置当前asd 的凭证
	 * 
	 * @param para
	 */
	public void setMyAsdCredential(String para) {
		asdCredential = para;
		DBNAMEXml db = new DBNAMEXml();
		db.setMyAsdCredential(para);
	}

	/**
	 * 登录asd
	 * 
	 * @return
	 */
	public boolean isAsdLogin() {
		return !ParamsCheckUtils.isNull(asdCredential);
	}

	private String mobileCredential = "";
	/**
	 * 得到当前手机的凭证
	 * 
	 * @return
	 */
	public final String getMobileCredential() {
		return mobileCredential;
	}

	/**
	 * 设置当前手机的凭证
	 * 
	 * @param para 当前手机的凭证
	 */
	public void setMobileCredential(String para) {
		mobileCredential = para;
		DBNAMEXml db = new DBNAMEXml();
		db.setMobileCredential(para);
	}

	/**
	 * 登录手机
	 * 
	 * @return
	 */
	public boolean isMobileLogin() {
		return !ParamsCheckUtils.isNull(mobileCredential);
	}

	/**
	 * Returns the first four characters of display_name when a mobile credential is set, otherwise
	 * null; display_name must then have at least four characters or substring throws.
	 */
	public String numBegin() {
		if (isMobileLogin()) {
			return display_name.substring(0, 4);
		} else {
			return null;
		}
	}

	private String name;
	private String pwd;
	private String display_name = "";
	private String accountId = "";
	private String userName = "";

	/**
	 * Keeps pwd in memory, but the persisted copy stores only the name and deletes any saved
	 * password.
	 */
	public void setNamePwd(String name, String pwd) {
		this.name = name;
		this.pwd = pwd;
		DBNAMEXml db = new DBNAMEXml();
		db.setNamePwd(name, pwd);
	}

	/**
	 * 会员登录名
	 * 
	 * @return
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * 获取登录密码
	 * 
	 * @return
	 */
	public final String getPWD() {
		return this.pwd;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
		DBNAMEXml db = new DBNAMEXml();
		db.setDisplay_name(display_name);
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
		DBNAMEXml db = new DBNAMEXml();
		db.setAccountId(accountId);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		DBNAMEXml db = new DBNAMEXml();
		db.setUserName(userName);
	}
	/**
	 * Not persisted, so it starts again at zero whenever the process restarts.
	 */
	private int shoppingcartNum=0;

	
	public int getShoppingcartNum() {
		return shoppingcartNum;
	}
	public final String getShoppingcartNumToStr() {
		return String.valueOf(shoppingcartNum);
	}

	public void setShoppingcartNum(int shoppingcartNum) {
		this.shoppingcartNum = shoppingcartNum;
	}

	private	long 	nCurrTime					= 0;

	public long getnCurrTime() {
		return nCurrTime;
	}

	public void setnCurrTime(long currTime) {
		nCurrTime = currTime;
	}

}
