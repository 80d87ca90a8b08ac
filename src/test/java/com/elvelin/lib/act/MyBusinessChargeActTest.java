/*
 * Drives the phone top-up screen against the stub telecom server. The first test picks the 50
 * amount, confirms it and opens the payment web page, then reads the order number from that page's
 * URL. While that order is unpaid, going back leaves the balance unchanged; once the stub's
 * payment service lists the order as paid, the same steps add 50 and close the screen. The second
 * test reaches the form from the charge history screen and checks that a missing amount, a short
 * number and an unknown number each stop without creating an order.
 */
package com.elvelin.lib.act;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;

import org.junit.Test;

import stubserver.TelecomApi;

public class MyBusinessChargeActTest extends LibScreens {

	/**
	 * Clicks the grid option at the position, passing the position as the row id too and no item
	 * view.
	 */
	private static void choose(MyBusinessChargeAct charge, int option) {
		((GridView) charge.findViewById(R.id.lib_charge_option)).performItemClick(null, option, option);
	}

	@Test
	public void anOrderStaysUnpaidUntilTheBillingServiceSaysPaidThenTheBalanceRises() {
		MyBusinessChargeAct charge = (MyBusinessChargeAct) logInAndOpen("17095550001", "654321", "手机充值");
		choose(charge, 1);
		assertTrue(texts(charge).containsAll(asList("17095550001", "50元", "50.00元")));
		charge.findViewById(R.id.lib_chargeButton).performClick();
		assertTrue(texts(charge).containsAll(asList("确认充值", "17095550001", "50元", "50.00元", "支付宝网页支付")));

		charge.findViewById(R.id.lib_payButton).performClick();
		waitFor(() -> charge.findViewById(R.id.webview) != null);
		String page = shadowOf((WebView) charge.findViewById(R.id.webview)).getLastLoadedUrl();
		// The order number is the text between order_no= (9 characters) and the first '&' in the
		// URL, so order_no must come before any other parameter.
		String order = page.substring(page.indexOf("order_no=") + 9, page.indexOf('&'));
		TelecomApi.Line line = server.telecom.lines.get("17095550001");
		double before = line.balance;
		charge.findViewById(R.id.lib_nav_back_btn).performClick();
		waitForToast("订单未支付");
		// A delta of 0 asserts that an unpaid order leaves the balance exactly as it was.
		assertEquals(before, line.balance, 0);

		// Marking the order paid in the stub is what lets the same pay-then-back steps succeed
		// this time.
		server.telecom.payment.paid.add(order);
		charge.findViewById(R.id.lib_payButton).performClick();
		charge.findViewById(R.id.lib_nav_back_btn).performClick();
		// The toast shows the new balance with two decimals, so a balance of 20 gives
		// 充值成功，当前余额70.00元.
		waitForToast(String.format("充值成功，当前余额%.2f元", before + 50));
		assertEquals(before + 50, line.balance, 0.001);
		assertTrue(charge.isFinishing());
	}

	@Test
	public void fromThe1700HistoryNoAmountAWrongNumberAndAnUnknownOneMakeNoOrder() {
		ChargeHistoryAct_1700 history = (ChargeHistoryAct_1700) logInAndOpen("17001234567", "123456", "充值历史");
		history.findViewById(R.id.lib_nav_btn).performClick();
		MyBusinessChargeAct charge = (MyBusinessChargeAct) next(history);
		charge.findViewById(R.id.lib_chargeButton).performClick();
		assertEquals("请选择充值金额", toast());

		choose(charge, 0);
		type(charge, R.id.lib_mobileText, "1700123");
		charge.findViewById(R.id.lib_chargeButton).performClick();
		assertEquals("请输入正确的手机号码", toast());

		// The order count is taken after the locally rejected attempts, so the comparison covers
		// only the unknown number sent on.
		int orders = server.telecom.orders.size();
		type(charge, R.id.lib_mobileText, "17001230000");
		charge.findViewById(R.id.lib_chargeButton).performClick();
		charge.findViewById(R.id.lib_payButton).performClick();
		waitForToast("该号码不存在");
		assertEquals(orders, server.telecom.orders.size());
	}
}
