/*
 * Tests the log-in screen. A good log-in stores one credential, known to the server, as both the
 * ASD and the mobile credential, and shows the number. Each bad input gets its own message, and a
 * wrong password keeps the screen open and logged out.
 */
package com.elvelin.lib.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;
import com.elvelin.lib.bean.DataInstance;

import org.junit.Test;

public class LoginActTest extends LibScreens {

	@Test
	public void logInStoresTheCredentialAndComesBackLoggedIn() {
		MainAct main = startMain();
		logIn("17091234567", "123456");
		String credential = DataInstance.getInstance().getMyAsdCredential();
		// The credential maps on the server to the account that logged in.
		assertEquals("17091234567", server.telecom.credentials.get(credential).name);
		assertEquals(credential, DataInstance.getInstance().getMobileCredential());
		assertTrue(texts(main).contains("17091234567"));
		// the password is kept in memory only, not in the stored preferences
		assertFalse(main.getSharedPreferences("dbnamexml", 0).contains("pwd"));
	}

	@Test
	public void eachCheckItsMessageAndAWrongPasswordTheServers() {
		MainAct main = startMain();
		main.findViewById(R.id.lib_login).performClick();
		LoginAct login = (LoginAct) next(main);
		// Cases pair by index with messages: empty name, empty password, 5- and 17-character
		// passwords (both length errors), a name that is neither a number nor an email, and a
		// number refused with lib_login_170_start.
		String[][] cases = { { "", "123456" }, { "17091234567", "" }, { "17091234567", "12345" },
				{ "17091234567", "12345678901234567" }, { "user@example", "123456" }, { "13912345678", "123456" } };
		int[] messages = { R.string.lib_error_register_name, R.string.lib_error_register_pwd,
				R.string.lib_error_register_pwd_length, R.string.lib_error_register_pwd_length,
				R.string.lib_error_mobile_email, R.string.lib_login_170_start };
		for (int i = 0; i < cases.length; i++) {
			type(login, R.id.lib_login_name, cases[i][0]);
			type(login, R.id.lib_login_pwd, cases[i][1]);
			login.findViewById(R.id.lib_login_btn).performClick();
			// These checks are made before any request, so each toast is read at once.
			assertEquals(login.getString(messages[i]), toast());
		}

		type(login, R.id.lib_login_name, "17091234567");
		type(login, R.id.lib_login_pwd, "654321");
		login.findViewById(R.id.lib_login_btn).performClick();
		// A well-formed but wrong password goes to the server. Its answer is awaited, and no
		// log-in is set.
		waitForToast("账号或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(DataInstance.getInstance().isAsdLogin());
	}
}
