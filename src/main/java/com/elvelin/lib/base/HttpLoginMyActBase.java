package com.elvelin.lib.base;

import android.app.Activity;
import android.content.Intent;

import com.elvelin.lib.act.LoginAct;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;

/**
 * Http调用前要登录验证
 *
 */

public class HttpLoginMyActBase extends HttpMyActBase{
	/**
	 * Request code for LoginAct, matched in onActivityResult.
	 */
	private final static int ID_LOGIN = 39321;
	public enum LoginTypeEnum{
		EnASDAccount(0), //ASD账号登录
		EnMobileAccount(1);//手机登录
		private int value = 0;
		private LoginTypeEnum(int value) {
			this.value = value;
		}

		public int value(){
			return value;
		}
	}

	/**
	 * Only one pending target is kept, and a newer call overwrites it. It is launched once, when
	 * login returns RESULT_OK; on cancel it stays stored and is not launched.
	 */
	private boolean bStartActForResult = false;
	private Intent intents = null;
	private int code;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//如果登录成功
		if (ID_LOGIN == requestCode) {
			if(Activity.RESULT_OK ==resultCode){
				this.onActivityLoginOkResult(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onActivityLoginOkResult(Intent data){
		if(intents != null){
			if (!bStartActForResult) {

				super.startActivity(intents);
			} else {
				super.startActivityForResult(intents, code);
			}
			intents = null;
		}
	}
	
	/**
	 * 
	 * @param pClassForIntent
	 *  需要进行的类
	 * @param pLoginEn
	 * 需要登录的账号类型
	 */
	protected final void startActivityWithLogin(Class<?> pClassForIntent, LoginTypeEnum pLoginEn) {
		Intent intent = new Intent(this, pClassForIntent);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityWithLogin(intent, pLoginEn);
	}

	/**
	 * 
	 * @param pintent
	 * 需要跳转的Intent,
	 * @param pLoginEn
	 * 需要登录的账号类型
	 */
	protected final void startActivityWithLogin(Intent pintent, LoginTypeEnum pLoginEn) {
		// startLoginAct is the gate: it tests the login that pLoginEn asks for, so either the
		// login screen starts (the target waits for it) or the target does.
		if (startLoginAct(pLoginEn)) {
			bStartActForResult = false;
			intents = pintent;
			// Tells the target whether an ASD login was required. Only this path, without a
			// result, sets this extra.
			intents.putExtra("EnASDAccount",(LoginTypeEnum.EnASDAccount == pLoginEn));
		} else {
			super.startActivity(pintent);
		}
	}

	/**
	 * 
	 * @param pClassForIntent
	 * 需要跳转的Activity
	 * @param pActionID
	 * ActionID
	 * @param pLoginEn
	 *  需要登录的账号类型
	 */
	protected final void startActivityWithLogin(Class<?> pClassForIntent, int pActionID, LoginTypeEnum pLoginEn) {
		Intent intent = new Intent(this, pClassForIntent);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityWithLogin(intent, pActionID, pLoginEn);
	}
	
	/**
	 * 
	 * @param pintent
	 * 需要跳转的Intent
	 * @param pActionID
	 * ActionID
	 * @param pLoginEn
	 *  需要登录的账号类型
	 */
	protected final void startActivityWithLogin(Intent pintent, int pActionID, LoginTypeEnum pLoginEn) {
		if (startLoginAct(pLoginEn)) {
			bStartActForResult = true;
			intents = pintent;
			code = pActionID;
		} else {
			super.startActivityForResult(pintent, pActionID);
		}
	}

	@Override
	public void onHttpForResult(int pID, HttpResultBeanBase pResultObj) {
		// A 402 result clears the stored credential and opens login. The base handler is skipped,
		// so no toast or 404 view appears.
		if ( null != pResultObj && pResultObj.isCODE_402()){
			hideLoading();
			removeHttpThread(pID);
			DataInstance.getInstance().setMyAsdCredential("");
			startLoginAct(LoginTypeEnum.EnASDAccount);
		}else{
			super.onHttpForResult(pID, pResultObj);
		}
	}

	/**
	 * Returns true only if LoginAct was actually started.
	 */
	protected final boolean startLoginAct(LoginTypeEnum pLoginEn) {
		boolean bLogin = false;
		if ((LoginTypeEnum.EnASDAccount == pLoginEn && !DataInstance.getInstance().isAsdLogin()) || //如果需要ASD账号登录，且现在没有登录
			(LoginTypeEnum.EnMobileAccount == pLoginEn && !DataInstance.getInstance().isMobileLogin())){ //如果需要手机登录，现在又没有手机登录
			bLogin = true;
			Intent intent = new Intent(this, LoginAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, ID_LOGIN);
		}
		return bLogin;
	}

	@Override
	protected void onHttpResult(int pID, HttpResultBeanBase pResultObj) {

	}
}
