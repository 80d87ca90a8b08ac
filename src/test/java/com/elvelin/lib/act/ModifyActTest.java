/*
 * Tests the plan-change screen: showing the current and next month's plans, and making a fixed
 * plan or a free plan priced from typed data and call amounts the line's next plan on the server.
 * It covers the refusals for no plan, the same plan and amounts over 9999. It also pins which
 * typed amounts the free plan uses when other plans are picked in between.
 */
package com.elvelin.lib.act;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;

import org.junit.Test;

import stubserver.TelecomApi;

public class ModifyActTest extends LibScreens {

	private ModifyAct open() {
		return (ModifyAct) openEntry("套餐变更");
	}

	/** Opens the list of plans and picks the one with this name. */
	private static void choose(ModifyAct modify, String name) {
		modify.findViewById(R.id.lib_pager_modify_spinner).performClick();
		ListView list = popupList();
		// Starts after the header views so they are never matched. Every position whose text
		// equals the name is clicked.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			if (name.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
				list.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void anotherPlanOrTheFreePlanPricedFromItsAmountsBecomesNextMonths() {
		startMain();
		logIn("17001234567", "123456");
		ModifyAct modify = open();
		// Next month's plan arrives after loading, so waiting on it means the screen is filled.
		waitFor(() -> texts(modify).contains("下月套餐：【2048M+300分钟+100条】"));
		assertTrue(texts(modify).contains("17001234567 2048M+300分+100条 "));
		choose(modify, "59元套餐");
		assertTrue(texts(modify).containsAll(asList("59元套餐", "59元", "10元")));
		modify.findViewById(R.id.lib_pager_modify_btn).performClick();
		waitForToast("变更套餐成功");
		assertTrue(modify.isFinishing());
		assertEquals("59元套餐", server.telecom.lines.get("17001234567").nextOffer.name);

		ModifyAct free = open();
		waitFor(() -> texts(free).contains("下月套餐：【3072M+800分钟+300条】"));
		choose(free, "自由定制");
		enter(free, R.id.lib_pager_modify_et_data, "100", R.id.lib_pager_modify_et_call);
		enter(free, R.id.lib_pager_modify_et_call, "100", R.id.lib_pager_modify_et_sms);
		// 100M and 100 minutes cost 35, less 10% from 20 on, plus the card's 10
		assertTrue(texts(free).containsAll(asList("41.5元", "3.5元", "变更后的套餐：100M月流量 + 100分钟通话 + 0条短信")));
		free.findViewById(R.id.lib_pager_modify_btn).performClick();
		waitForToast("变更套餐成功");
		TelecomApi.Offer next = server.telecom.lines.get("17001234567").nextOffer;
		assertEquals(asList("自由定制", "100", "100", "0", "41.5"), asList(next.name, next.data, next.call, next.sms, next.cost));
		// The current plan stays; only next month's plan changed.
		assertEquals("29元套餐", server.telecom.lines.get("17001234567").offer.name);
	}

	@Test
	public void noPlanNextMonthsPlanAgainOrAnAmountOver9999IsRefused() {
		startMain();
		logIn("17091234567", "123456");
		ModifyAct modify = open();
		waitFor(() -> texts(modify).contains("下月套餐：【1024M+500分钟+200条】"));
		// With no plan picked, the refusal is local and read at once.
		modify.findViewById(R.id.lib_pager_modify_btn).performClick();
		assertEquals("请选择套餐", toast());
		choose(modify, "39元套餐");
		modify.findViewById(R.id.lib_pager_modify_btn).performClick();
		// The 39 plan is already next month's plan, so picking it again is refused and the screen
		// stays.
		assertEquals("变更套餐不能是当前套餐", toast());
		assertFalse(modify.isFinishing());

		choose(modify, "自由定制");
		// 10000 is over 9999, so the amount falls back to 0 and the summary shows zeros.
		enter(modify, R.id.lib_pager_modify_et_data, "10000", R.id.lib_pager_modify_et_call);
		assertEquals("只能输入0--9999之间的数字", toast());
		assertTrue(texts(modify).contains("变更后的套餐：0M月流量 + 0分钟通话 + 0条短信"));
		assertEquals("39元套餐", server.telecom.lines.get("17091234567").nextOffer.name);
	}

	@Test
	public void theFreePlanTakesTheAmountsAsTheyStandWhenATapComes() {
		ModifyAct modify = (ModifyAct) logInAndOpen("17095550001", "654321", "套餐变更");
		waitFor(() -> texts(modify).contains("下月套餐：【1024M+500分钟+200条】"));
		choose(modify, "自由定制");
		enter(modify, R.id.lib_pager_modify_et_data, "100", R.id.lib_pager_modify_et_call);
		// "00" counts as 0 minutes.
		enter(modify, R.id.lib_pager_modify_et_call, "00", R.id.lib_pager_modify_et_sms);
		assertTrue(texts(modify).contains("变更后的套餐：100M月流量 + 0分钟通话 + 0条短信"));
		// the sms input still has the focus when another plan is picked
		choose(modify, "59元套餐");
		// Picking a fixed plan replaces the summary with that plan's amounts.
		assertTrue(texts(modify).containsAll(asList("变更后的套餐：3072M月流量 + 800分钟通话 + 300条短信", "59元", "10元")));

		// the free plan again starts from nothing, and the amount typed last is sent as the button is tapped
		choose(modify, "自由定制");
		// The call field is focused before typing, so it still holds the focus at the tap. The
		// amount is therefore taken without a focus change.
		modify.findViewById(R.id.lib_pager_modify_et_call).requestFocus();
		type(modify, R.id.lib_pager_modify_et_call, "100");
		modify.findViewById(R.id.lib_pager_modify_btn).performClick();
		waitForToast("变更套餐成功");
		TelecomApi.Offer next = server.telecom.lines.get("17095550001").nextOffer;
		// Data is 0 because the free plan restarted from nothing. The cost of 25.0 is the card's
		// 10 plus the 100 minutes alone.
		assertEquals(asList("自由定制", "0", "100", "0", "25.0"), asList(next.name, next.data, next.call, next.sms, next.cost));
	}
}
