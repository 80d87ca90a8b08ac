/*
 * Collects an account name and a password entered twice, checks them when the register button is
 * pressed, and sends RegisterRun. The result's message is shown and the activity closes with
 * RESULT_OK.
 */
package com.elvelin.lib.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvelin.lib.R;
import com.elvelin.lib.base.HttpMyActBase;
import com.elvelin.lib.protocol.RegisterRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.ParamsCheckUtils;
import com.elvelin.lib.utils.RegexUtils;

/**
 * 注册界面：邮箱或 170 号码，密码与确认密码，同意用户协议
 */
public class RegisterAct extends HttpMyActBase implements OnClickListener {
	private EditText name;
	private EditText pwd;
	private EditText pwd2;
	private CheckBox agreement;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(null, R.string.lib_btn_register, -1, -1);
		addViewFillInRoot(R.layout.lib_register);
		name = (EditText) findViewById(R.id.lib_login_name);
		pwd = (EditText) findViewById(R.id.lib_login_pwd);
		pwd2 = (EditText) findViewById(R.id.lib_login_pwd_2);
		agreement = (CheckBox) findViewById(R.id.lib_register_agreement);
		findViewById(R.id.lib_register_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three inputs are trimmed, so surrounding spaces neither count toward the length nor
		// break the match between the passwords.
		String nameRegister = name.getText().toString().trim();
		String register_pwd = pwd.getText().toString().trim();
		String register_pwd2 = pwd2.getText().toString().trim();
		// Checks run in a fixed order, and only the first failure is reported by toast.
		if (ParamsCheckUtils.isNull(nameRegister)) {
			showToast(R.string.lib_error_register_name);
		} else if (ParamsCheckUtils.isNull(register_pwd)) {
			showToast(R.string.lib_error_register_pwd);
		} else if (register_pwd.length() < 6 || register_pwd.length() > 16) {
			showToast(R.string.lib_error_register_pwd_length);
		} else if (ParamsCheckUtils.isNull(register_pwd2)) {
			showToast(R.string.lib_error_register_pwd2);
		} else if (!register_pwd.equals(register_pwd2)) {
			showToast(R.string.lib_error_register_pwd_pwd2);
		} else if (!RegexUtils.isEmail(nameRegister) && !RegexUtils.isMobileNO(nameRegister)) {
			showToast(R.string.lib_error_mobile_email);
		} else if (RegexUtils.isMobileNO(nameRegister) && !nameRegister.startsWith("170")) {
			showToast(R.string.lib_login_170_start);
		} else if (!agreement.isChecked()) {
			showToast(R.string.lib_error_protocol);
		} else {
			// Uses request id 0; onHttpResult ignores the id, since this is the only request made.
			quickHttpRequest(0, new RegisterRun(nameRegister, register_pwd));
		}
	}

	@Override
	protected void onHttpResult(int pID, HttpResultBeanBase pResultObj) {
		// Whatever result reaches here shows its message and closes the activity as successful, so
		// the caller always sees RESULT_OK.
		showToast(pResultObj.getMessage());
		setResult(Activity.RESULT_OK);
		finish();
	}
}
