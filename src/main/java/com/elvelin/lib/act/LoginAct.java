/*
 * Handles account login: onClick checks the name and password fields locally and sends a LoginRun
 * request only if every check passes. onHttpResult then copies the returned credential, display
 * name, account id and user name into the DataInstance singleton, saves the typed name and
 * password, stores the canUse flag in shared preferences and finishes with RESULT_OK. The top
 * bar's right button opens registration for a result, the find-password button opens
 * MiMaChongZhiAct, and the slide button toggles password masking.
 */
package com.elvelin.lib.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.elvelin.lib.R;
import com.elvelin.lib.base.HttpMyActBase;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocol.LoginRun;
import com.elvelin.lib.protocol.LoginRun.LoginResultBean;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.LogUtils;
import com.elvelin.lib.utils.ParamsCheckUtils;
import com.elvelin.lib.utils.RegexUtils;
import com.elvelin.lib.view.SlidButton;
import com.elvelin.lib.view.SlidButton.OnChangedListener;

/**
 * 登入界面
 * 
 */
public class LoginAct extends HttpMyActBase implements OnClickListener,
		OnChangedListener {
	private static final int ID_REGISTER = 0x100;
	private EditText loginName;
	private EditText LogigPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new OnClickListener() { // 顶部导航栏
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginAct.this, RegisterAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, ID_REGISTER);
			}
		}, R.string.lib_login_title, R.string.lib_login_title_rightbtn,
				R.drawable.lib_grey_selector);
		addViewFillInRoot(R.layout.lib_login);
		findViewById(R.id.lib_findpwd_btn).setOnClickListener(this);
		findViewById(R.id.lib_login_btn).setOnClickListener(this);
		((SlidButton) findViewById(R.id.lib_icon_pwd_right))
				.setOnChangedListener(this);
		loginName = (EditText) findViewById(R.id.lib_login_name);
		LogigPwd = (EditText) findViewById(R.id.lib_login_pwd);
		loginName.setOnFocusChangeListener(onFocusChangeListener);
		LogigPwd.setOnFocusChangeListener(onFocusChangeListener);
	}

	@Override
	public void onHttpResult(int threadid, HttpResultBeanBase bean) {
		// A null bean or a non-200 result leaves the screen open and stores nothing.
		if (bean == null || !bean.isCODE_200())
			return;// 如果请求出问题
		LoginResultBean data = (LoginResultBean) bean;
		DataInstance dataInstance = DataInstance.getInstance();
		dataInstance.setMyAsdCredential(data.getData().getCredential());
		dataInstance.setDisplay_name(data.getData().getDisplay_name());
		dataInstance.setAccountId(data.getData().getAccountId());
		dataInstance.setUserName(data.getData().getUserName());
		// Saves the trimmed field contents as they are when the response arrives, not the values
		// captured in onClick.
		dataInstance.setNamePwd(loginName.getText().toString().trim(),
				LogigPwd.getText().toString().trim());
		// The mobile credential is set only for 170 accounts; other logins leave it as it was.
		if (data.getData().is170Account()) {
			dataInstance.setMobileCredential(data.getData().getCredential());
		}
		// 副卡字段，MainAct 据此选择1709号码的菜单
		getSharedPreferences("canUse", MODE_PRIVATE).edit().putString("canUse", data.getData().getCanUse()).commit();
		setResult(Activity.RESULT_OK);
		finish();
	};

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.lib_findpwd_btn) {// 跳转到密码找回页面
			Intent i = new Intent(this, MiMaChongZhiAct.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else if (viewId == R.id.lib_login_btn) {// 登入
			String nameLogin = loginName.getText().toString().trim();
			String login_pwd = LogigPwd.getText().toString().trim();
			if (ParamsCheckUtils.isNull(nameLogin)) {
				showToast(R.string.lib_error_register_name);
				return;
			}
			if (ParamsCheckUtils.isNull(login_pwd)) {
				showToast(R.string.lib_error_register_pwd);
				return;
			}
			// Checks run in this order and stop at the first failure: empty name, empty password,
			// password length outside 6 to 16 inclusive (5 or 17 characters are rejected), then a
			// name that is neither email nor mobile format.
			if (login_pwd.length() < 6 || login_pwd.length() > 16) {
				showToast(R.string.lib_error_register_pwd_length);
				return;
			}
			if (!RegexUtils.isEmail(nameLogin)
					&& !RegexUtils.isMobileNO(nameLogin)) {
				showToast(R.string.lib_error_mobile_email);
				return;
			} else {
				// Email names pass straight through, but a mobile-format name must also start with
				// "170", so a number starting with 138 gets the 170 toast.
				if (RegexUtils.isMobileNO(nameLogin)) {// 如果是手机登入,则判断是否为170开头
					if (!nameLogin.startsWith("170")) {
						showToast(R.string.lib_login_170_start);
						return;
					}
				}
			}
			LogUtils.i("发起了请求");
			quickHttpRequest(0, new LoginRun(nameLogin, login_pwd));// 发起登入请求
		}
	}

	/**
	 * Shared by both fields: highlights the field's parent container while it has focus and
	 * restores the normal background when focus leaves.
	 */
	protected final OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			((View) v.getParent())
					.setBackgroundResource(hasFocus ? R.drawable.lib_rounded_edit_item_f
							: R.drawable.lib_rounded_item_n);
		}
	};

	@Override
	public void OnChanged(View v, boolean checkState) {
		// checkState false shows the password as plain text and true masks it again;
		// TYPE_CLASS_TEXT is ORed in so the field keeps a text input class.
		if (checkState == false) {
			LogigPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| EditorInfo.TYPE_CLASS_TEXT);
		} else {
			LogigPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
					| EditorInfo.TYPE_CLASS_TEXT);
		}
	}
}
