/*
 * Runs a password-change screen with three entry fields, each paired with a SlidButton that shows
 * or masks its text, and a confirm button. A click goes on only when DataInstance reports a mobile
 * login and the second and third fields hold the same non-empty text. request() then encodes the
 * first and third fields with XORUtils, keyed by the display name, and sends them under "pwd_info"
 * on ThreadID.ID_CHANGEPWD. onHttpForResult clears the first field on a 500, and onHttpResult
 * broadcasts ACTION_LOGOUT and closes the screen on a 200.
 */
package com.elvelin.lib.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvelin.lib.R;
import com.elvelin.lib.base.HttpMyActBase;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocol.ChangePWDRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.LogUtils;
import com.elvelin.lib.utils.MaxLengthWatcher;
import com.elvelin.lib.utils.XORUtils;
import com.elvelin.lib.view.SlidButton;

import java.util.HashMap;

public class ChangePWDAct extends HttpMyActBase implements View.OnFocusChangeListener, SlidButton.OnChangedListener {
	private EditText mJiuMiMaEditText;// 旧密码
	private EditText mXinMiMaEditText;// 新密码
	private EditText mQueRenMiMaEditText;// 确认密码
	private Button mXiuGaiButton;// 修改
	private SlidButton mJiuSlidButton;
	private SlidButton mXinSlidButton;
	private SlidButton mQueRenSlidButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(null, R.string.lib_change_pwd, -1, -1);
		addViewFillInRoot(R.layout.lib_activity_changepwd);
		findView();
	}

	private void findView() {
		mJiuMiMaEditText = (EditText) findViewById(R.id.lib_changepwd_old_pwd);
		mJiuMiMaEditText.setOnFocusChangeListener(this);
		// Each field gets a MaxLengthWatcher built with 6, the same length the six-digit prompt in
		// request() asks for.
		mJiuMiMaEditText.addTextChangedListener(new MaxLengthWatcher(6, mJiuMiMaEditText));
		
		mXinMiMaEditText = (EditText) findViewById(R.id.lib_changepwd_new_pwd);
		mXinMiMaEditText.setOnFocusChangeListener(this);
		mXinMiMaEditText.addTextChangedListener(new MaxLengthWatcher(6, mXinMiMaEditText));
		
		mQueRenMiMaEditText = (EditText) findViewById(R.id.lib_changepwd_new_pwd_again);
		mQueRenMiMaEditText.setOnFocusChangeListener(this);
		mQueRenMiMaEditText.addTextChangedListener(new MaxLengthWatcher(6, mQueRenMiMaEditText));
		
		mXiuGaiButton = (Button) findViewById(R.id.lib_changepwd_btn_ok);
		mXiuGaiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果没登录就不要操作了
				if (isMobileLogin()) {
					// Both texts are trimmed, so "123456" and "123456 " match and go on to
					// request(); a mismatch or an empty field returns with no message.
					if (isIdenticalPwd(mXinMiMaEditText.getText().toString().trim(), mQueRenMiMaEditText.getText().toString().trim())) {
						request();
					}
				} else {
					Toast.makeText(ChangePWDAct.this, "请在登录后操作", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mJiuSlidButton = (SlidButton) findViewById(R.id.lib_changepwd_old_pwd_btn);
		mJiuSlidButton.setOnChangedListener(this);
		mXinSlidButton = (SlidButton) findViewById(R.id.lib_changepwd_new_pwd_btn);
		mXinSlidButton.setOnChangedListener(this);
		mQueRenSlidButton = (SlidButton) findViewById(R.id.lib_changepwd_new_pwd_again_btn);
		mQueRenSlidButton.setOnChangedListener(this);
	}

	/** 向服务器发送修改密码请求 */
	private void request() {
		final HashMap<String, String> map = new HashMap<String, String>();
		String oldPwd;
		String newPwd;
		try {
			// The display name is the key passed to stringXOREncode for both the old and the new
			// password.
			String str = DataInstance.getInstance().getDisplay_name();
			String jiu_key = mJiuMiMaEditText.getText().toString().trim();// 旧密码
			// The new password is taken from the confirmation field, which the click handler has
			// already required to equal the new-password field.
			String xin_keyString = mQueRenMiMaEditText.getText().toString().trim();// 确认密码
			if (TextUtils.isEmpty(jiu_key) || TextUtils.isEmpty(xin_keyString)) {
				Toast.makeText(ChangePWDAct.this, "请输入六位数字密码", Toast.LENGTH_SHORT).show();
				return;
			} else {
			oldPwd = XORUtils.stringXOREncode(jiu_key, str);
			newPwd = XORUtils.stringXOREncode(xin_keyString, str);
			map.put("pwd_oldPwd", oldPwd);// 旧密码
			map.put("pwd_newPwd", newPwd);// 新密码
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The anonymous HashMap subclass fills itself in its instance initializer; the
		// serialVersionUID is there because HashMap is Serializable.
		quickHttpRequest(ThreadID.ID_CHANGEPWD, new ChangePWDRun(new HashMap<String, HashMap<String, String>>() {
			private static final long serialVersionUID = 1L;

			{
				put("pwd_info", map);
			}
		}));
	}

	/**
	 * Empty input on either side counts as a mismatch, so two blank fields never pass.
	 */
	private boolean isIdenticalPwd(String str1, String str2) {
		if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2))
			return false;

		return str1.equals(str2);
	}

	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj) {
		super.onHttpForResult(id, obj);
		if (obj != null)
			LogUtils.e(obj.getCode()+"--->");
		// A 500 is read as a wrong old password: only the old field is cleared, and the two new
		// fields keep their text.
		if (obj != null && obj.getCode() == HttpResultBeanBase.CODE_500) {
			Toast.makeText(this, "修改失败，请检查旧密码是否输入正确", Toast.LENGTH_SHORT).show();
			mJiuMiMaEditText.setText("");
		}
	}
	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj) {
		// Null or any code other than 200 leaves the screen open.
		if (obj != null && obj.isCODE_200()) {
			Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			sendBroadcast(new Intent(ACTION_LOGOUT));
			finish();
		} 
	}

	boolean isMobileLogin() {
		return DataInstance.getInstance().isMobileLogin();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Assumes each field's parent is a View; its background switches between the focused and
		// normal rounded drawables.
		View parent = (View) v.getParent();
		parent.setBackgroundResource(hasFocus ? R.drawable.lib_rounded_edit_item_f : R.drawable.lib_rounded_item_n);
	}

	@Override
	public void OnChanged(View v, boolean CheckState) {
		int id = v.getId();
		if (id == R.id.lib_changepwd_old_pwd_btn) {
			if (!CheckState) {
				mJiuMiMaEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				mJiuMiMaEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
		} else if (id == R.id.lib_changepwd_new_pwd_btn) {
			if (!CheckState) {
				mXinMiMaEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				mXinMiMaEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
		} else if (id == R.id.lib_changepwd_new_pwd_again_btn) {
			if (!CheckState) {
				mQueRenMiMaEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				mQueRenMiMaEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
		}
	}

}
