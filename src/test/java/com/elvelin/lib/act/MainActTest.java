/*
 * Tests the personal centre: its menu before and after log-ins of 1709, member-card, 1700 and
 * email accounts, and the entries that need a log-in. It also covers the entry that asked for a
 * log-in opening after it only once, a device without a mobile network, and logging out from
 * settings. Menus are read from the grid's adapter, and taps go through the grid's item click.
 */
package com.elvelin.lib.act;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;
import com.elvelin.lib.bean.DataInstance;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActTest extends LibScreens {

	@Test
	public void notLoggedInThenLoggedInWith1709ShowsNameAndMenu() {
		MainAct main = startMain();
		assertTrue(texts(main).contains("您还没有登录"));
		// Before a log-in there are six entries. A 1709 log-in adds the two gift entries at the
		// end.
		assertEquals(asList("手机充值", "余额余量", "充值历史", "历史账单", "套餐变更", "停开机"), menu(main));

		logIn("17091234567", "123456");
		assertEquals(View.GONE, main.findViewById(R.id.lib_not_login_layout).getVisibility());
		assertTrue(texts(main).contains("17091234567"));
		assertEquals(asList("手机充值", "余额余量", "充值历史", "历史账单", "套餐变更", "停开机", "转赠业务", "转赠历史"), menu(main));
		tap(main, "停开机");
		// started only reads the requested activity; it does not start it.
		assertEquals(StopOpenAct.class.getName(), started(main));
	}

	@Test
	public void beforeLogInEntriesAskForItAndASecondaryCardGetsTheCardMenus() {
		MainAct main = startMain();
		tap(main, "余额余量");
		// This entry needs a log-in and answers with a toast, while the charge entry opens the
		// log-in screen instead.
		assertEquals("请先登录后再尝试此操作", toast());
		tap(main, "手机充值");
		assertEquals(LoginAct.class.getName(), started(main));

		logIn("17095550001", "654321");
		// The member-card line gets card management and call forwarding between the sixth entry
		// and the gift entries.
		assertEquals(asList("手机充值", "余额余量", "充值历史", "历史账单", "套餐变更", "停开机", "副卡管理", "呼叫转移", "转赠业务",
				"转赠历史"), menu(main));
		tap(main, "呼叫转移");
		assertEquals(HuJiaoZhuanYiAct.class.getName(), started(main));
	}

	@Test
	public void theEntryThatAskedForTheLogInOpensAfterItOnceOnly() {
		MainAct main = startMain();
		tap(main, "手机充值");
		assertEquals(LoginAct.class.getName(), started(main));
		logIn("17091234567", "123456");
		// After the log-in, the entry that asked for it has its screen requested.
		assertEquals(MyBusinessChargeAct.class.getName(), started(main));

		// Clearing both credentials logs out without settings. The second log-in therefore has no
		// pending entry, and nothing is started.
		DataInstance.getInstance().setMyAsdCredential("");
		DataInstance.getInstance().setMobileCredential("");
		logIn("17091234567", "123456");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void opensOnADeviceWithoutAMobileRadio() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's shadow removes the mobile network info, yet the personal centre still
		// opens and shows it is not logged in.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertTrue(texts(startMain()).contains("您还没有登录"));
	}

	@Test
	public void menusOf1700AndEmailAccountsAndLogOutFromSettings() {
		MainAct main = startMain();
		logIn("17001234567", "123456");
		assertEquals(asList("手机充值", "余额余量", "充值历史", "历史账单", "套餐变更", "停开机"), menu(main));
		tap(main, "充值历史");
		assertEquals(ChargeHistoryAct_1700.class.getName(), started(main));

		main.findViewById(R.id.lib_setting).performClick();
		SettingAct setting = (SettingAct) next(main);
		setting.findViewById(R.id.lib_exit_btn).performClick();
		// The exit must be confirmed in the dialog. backToMain without a request only resumes the
		// personal centre.
		ShadowDialog.getLatestDialog().findViewById(R.id.lib_edit_save_btn).performClick();
		backToMain(setting, null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.lib_not_login_layout).getVisibility());

		logIn("user@example.com", "abcdef");
		assertTrue(texts(main).contains("user@example.com"));
		// 1700 and email accounts get the base six entries. For the email account the balance
		// entry still asks for a log-in.
		assertEquals(asList("手机充值", "余额余量", "充值历史", "历史账单", "套餐变更", "停开机"), menu(main));
		tap(main, "余额余量");
		assertEquals("请先登录后再尝试此操作", toast());
	}
}
