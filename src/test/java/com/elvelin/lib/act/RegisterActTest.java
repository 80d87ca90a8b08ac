/*
 * Tests registration reached from the log-in screen. openRegister goes from the main screen to
 * log-in and then to register, each step through next. fill types the three fields, sets the
 * agreement box and submits. One test registers a new number and then logs in with it; the other
 * works through the form's own errors in turn and ends with an existing account that the server
 * refuses.
 */
package com.elvelin.lib.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;

import org.junit.Test;

public class RegisterActTest extends LibScreens {

	private RegisterAct openRegister() {
		MainAct main = startMain();
		main.findViewById(R.id.lib_login).performClick();
		LoginAct login = (LoginAct) next(main);
		login.findViewById(R.id.lib_nav_btn).performClick();
		return (RegisterAct) next(login);
	}

	/**
	 * The agreement box is set on every call, so each submission decides it afresh instead of
	 * keeping the previous call's state.
	 */
	private static void fill(RegisterAct register, String name, String pwd, String pwd2, boolean agree) {
		type(register, R.id.lib_login_name, name);
		type(register, R.id.lib_login_pwd, pwd);
		type(register, R.id.lib_login_pwd_2, pwd2);
		((CheckBox) register.findViewById(R.id.lib_register_agreement)).setChecked(agree);
		register.findViewById(R.id.lib_register_btn).performClick();
	}

	@Test
	public void registerFromTheLogInScreenThenLogIn() {
		RegisterAct register = openRegister();
		fill(register, "17090000009", "135790", "135790", true);
		waitForToast("注册成功");
		waitFor(() -> register.isFinishing());
		// Reads the stub server's account map directly to prove the password arrived exactly as
		// typed.
		assertEquals("135790", server.telecom.accounts.get("17090000009").password);
		assertTrue(texts(logIn("17090000009", "135790")).contains("17090000009"));
	}

	@Test
	public void secondPasswordAgreementAndAnAccountThatExists() {
		RegisterAct register = openRegister();
		fill(register, "17090000008", "135790", "", true);
		// These three errors come from the form itself, so toast() reads them without waiting, and
		// they are compared with the app's string resources rather than literal text.
		assertEquals(register.getString(R.string.lib_error_register_pwd2), toast());
		fill(register, "17090000008", "135790", "135791", true);
		assertEquals(register.getString(R.string.lib_error_register_pwd_pwd2), toast());
		fill(register, "17090000008", "135790", "135790", false);
		assertEquals(register.getString(R.string.lib_error_protocol), toast());
		// 17091234567 is an account the other tests log in with, so the server refuses it and the
		// screen stays open.
		fill(register, "17091234567", "135790", "135790", true);
		waitForToast("该账号已注册");
		assertFalse(register.isFinishing());
	}
}
