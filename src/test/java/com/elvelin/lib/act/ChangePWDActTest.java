/*
 * Drives the password-change screen reached from the personal centre's settings. After a log-in,
 * the new password reaches the server's account and the app's log-in state is cleared. Without a
 * log-in, or with a wrong old password, nothing changes.
 */
package com.elvelin.lib.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;
import com.elvelin.lib.bean.DataInstance;

import org.junit.Test;

public class ChangePWDActTest extends LibScreens {

	/** 设置 -> 修改密码 */
	private ChangePWDAct openChangePassword() {
		// Settings is opened from the personal centre, so startMain must have run first. The first
		// row, position 0, of the settings list is the password change.
		main.get().findViewById(R.id.lib_setting).performClick();
		SettingAct setting = (SettingAct) next(main.get());
		ListView list = setting.findViewById(R.id.lib_myasd_setting_list);
		list.performItemClick(null, 0, 0);
		return (ChangePWDAct) next(setting);
	}

	/**
	 * Fills the old, new and repeated password in that order, then submits.
	 */
	private static void change(ChangePWDAct change, String old, String pwd, String again) {
		type(change, R.id.lib_changepwd_old_pwd, old);
		type(change, R.id.lib_changepwd_new_pwd, pwd);
		type(change, R.id.lib_changepwd_new_pwd_again, again);
		change.findViewById(R.id.lib_changepwd_btn_ok).performClick();
	}

	@Test
	public void settingsChangePasswordThenTheCredentialsAreCleared() {
		startMain();
		logIn("17098880002", "112233");
		ChangePWDAct change = openChangePassword();
		change(change, "112233", "778899", "778899");
		waitForToast("修改成功");
		assertEquals("778899", server.telecom.accounts.get("17098880002").password);
		// The credentials are cleared after the success toast, so the test waits for both log-in
		// flags to turn false. Only then does it refresh the personal centre with pause and
		// resume.
		waitFor(() -> !DataInstance.getInstance().isAsdLogin() && !DataInstance.getInstance().isMobileLogin());
		main.pause().resume();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.lib_not_login_layout).getVisibility());
	}

	@Test
	public void notLoggedInAndAWrongOldPassword() {
		startMain();
		// Without a log-in the refusal needs no request, so the toast is read straight away rather
		// than awaited.
		change(openChangePassword(), "123456", "654321", "654321");
		assertEquals("请在登录后操作", toast());

		logIn("17091234567", "123456");
		ChangePWDAct change = openChangePassword();
		change(change, "111111", "654321", "654321");
		waitForToast("修改失败，请检查旧密码是否输入正确");
		// A wrong old password empties that field and leaves the screen open. The server's
		// password stays the old one.
		assertEquals("", ((EditText) change.findViewById(R.id.lib_changepwd_old_pwd)).getText().toString());
		assertEquals("123456", server.telecom.accounts.get("17091234567").password);
		assertFalse(change.isFinishing());
	}
}
