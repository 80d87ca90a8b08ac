/*
 * Tests the gift screen, which gives data, SMS and call minutes from a logged-in 1709 line to
 * another 1709 number. It checks the receiving line's totals on the server and the lowered
 * allowances shown when the screen opens again. It also checks the local refusals, which leave the
 * giver's data unchanged.
 */
package com.elvelin.lib.act;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;

import org.junit.Test;

import stubserver.TelecomApi;

public class GiveInActTest extends LibScreens {

	private GiveInAct open() {
		GiveInAct give = (GiveInAct) openEntry("转赠业务");
		// The data field becomes enabled once the allowances have loaded, so the test waits on
		// that.
		waitFor(() -> give.findViewById(R.id.lib_pager_givein_et_data).isEnabled());
		return give;
	}

	private static void send(GiveInAct give, String number) {
		// The number is typed with focus, then the focus moves to the data field, as a user's
		// would.
		enter(give, R.id.lib_pager_givein_et_phonenum, number, R.id.lib_pager_givein_et_data);
		give.findViewById(R.id.lib_pager_givein_btn).performClick();
	}

	@Test
	public void dataSmsAndCallTimeGivenToA1709NumberLowerTheAllowances() {
		startMain();
		logIn("17091234567", "123456");
		GiveInAct give = open();
		assertTrue(texts(give).containsAll(asList("数据流量可转赠724M", "短信可转赠165条", "通话语音可转赠380分钟")));
		enter(give, R.id.lib_pager_givein_et_data, "100", R.id.lib_pager_givein_et_sms);
		enter(give, R.id.lib_pager_givein_et_sms, "10", R.id.lib_pager_givein_et_call);
		// The last amount hands focus back to data, so the call field loses focus like the others.
		enter(give, R.id.lib_pager_givein_et_call, "20", R.id.lib_pager_givein_et_data);
		send(give, "17096660005");
		waitFor(() -> give.isFinishing());
		TelecomApi.Line to = server.telecom.lines.get("17096660005");
		// The receiver ends with 600.0 data, 60 SMS and 120 minutes. On reopening, the giver's
		// allowances have dropped by exactly what was given: 724−100=624, 165−10=155, 380−20=360.
		assertEquals(asList(600.0, 60, 120), asList(to.flowTotal, to.smsTotal, to.talktimeTotal));

		GiveInAct again = open();
		assertTrue(texts(again).containsAll(asList("数据流量可转赠624M", "短信可转赠155条", "通话语音可转赠360分钟")));
	}

	@Test
	public void oneselfANumberOtherThan1709OrNothingToGiveIsRefused() {
		startMain();
		logIn("17091234567", "123456");
		GiveInAct give = open();
		// The giver's data total is read before any attempt, so the end can prove none was taken.
		double data = server.telecom.lines.get("17091234567").flowTotal;
		enter(give, R.id.lib_pager_givein_et_data, "100", R.id.lib_pager_givein_et_phonenum);
		send(give, "17091234567");
		assertEquals("被转赠的号码不能是本机号码", toast());
		send(give, "17001234567");
		assertEquals("请输入正确1709号码", toast());

		// SMS and call were never filled here, so clearing data leaves every amount empty, which
		// is refused.
		enter(give, R.id.lib_pager_givein_et_data, "", R.id.lib_pager_givein_et_phonenum);
		send(give, "17096660005");
		assertEquals("被转资源不能全为空", toast());
		assertFalse(give.isFinishing());
		assertEquals(data, server.telecom.lines.get("17091234567").flowTotal, 0);
	}
}
