/*
 * Tests the password reset reached from the log-in screen's find-password button. A matching ID
 * card and number gets a new password on the server and clears the mobile log-in. A short number
 * or a mismatched ID card leaves the password as it was.
 */
package com.elvelin.lib.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;
import com.elvelin.lib.bean.DataInstance;

import org.junit.Test;

public class MiMaChongZhiActTest extends LibScreens {

	private MiMaChongZhiAct openReset() {
		main.get().findViewById(R.id.lib_login).performClick();
		LoginAct login = (LoginAct) next(main.get());
		login.findViewById(R.id.lib_findpwd_btn).performClick();
		return (MiMaChongZhiAct) next(login);
	}

	private static void reset(MiMaChongZhiAct reset, String idCard, String phone) {
		type(reset, R.id.lib_mima_chongzhi_id_card, idCard);
		type(reset, R.id.lib_mima_chongzhi_phone_num, phone);
		reset.findViewById(R.id.lib_mima_chongzhi_btn).performClick();
	}

	@Test
	public void resetSendsANewPasswordAndClearsTheCredentials() {
		startMain();
		logIn("17097770003", "445566");
		// the log-in has expired: a 402 clears the ASD credential and leaves the mobile one (HttpLoginMyActBase)
		DataInstance.getInstance().setMyAsdCredential("");
		// Pause and resume refresh the personal centre after the credential change, before its
		// log-in button is used.
		main.pause().resume();
		MiMaChongZhiAct reset = openReset();
		reset(reset, "110101199505055678", "17097770003");
		waitForToast("重置成功，请等待短信下发");
		// The new password itself is not asserted, only that it differs from the old one.
		assertNotEquals("445566", server.telecom.accounts.get("17097770003").password);
		waitFor(() -> !DataInstance.getInstance().isMobileLogin());
		// The ASD credential stays empty after the reset.
		assertEquals("", DataInstance.getInstance().getMyAsdCredential());
	}

	@Test
	public void aWrongNumberOrIdCardResetsNothing() {
		startMain();
		MiMaChongZhiAct reset = openReset();
		// "1709123456" has ten digits and is refused locally. The valid number with a mismatched
		// ID card goes to the server, whose answer is awaited.
		reset(reset, "110101199001011234", "1709123456");
		assertEquals("请输入正确的手机号码", toast());
		reset(reset, "110101199001011235", "17091234567");
		waitForToast("身份证号码与手机号码不符");
		assertEquals("123456", server.telecom.accounts.get("17091234567").password);
		assertFalse(reset.isFinishing());
	}
}
