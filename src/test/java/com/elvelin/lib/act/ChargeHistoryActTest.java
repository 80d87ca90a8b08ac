/*
 * Checks the charge-history screens for 1709 and 1700 numbers. It collects the "time channel
 * amount" rows of every visible list under the view pager and compares them with rows built from
 * month offsets against today. It also covers the 1700 screen's month tabs, an expired log-in and
 * an unreachable server.
 */
package com.elvelin.lib.act;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;
import com.elvelin.lib.bean.DataInstance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class ChargeHistoryActTest extends LibScreens {

	/** yyyy-MM of the month `ago` months back */
	static String month(int ago) {
		// Calendar.add rolls the year, so ago 1 in January gives the previous year's December, and
		// ago 3 in February gives the previous November.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -ago);
		return new SimpleDateFormat("yyyy-MM").format(c.getTime());
	}

	/** The rows ("time channel amount") of each list that the screen shows. */
	static List<List<String>> lists(Activity history) {
		List<List<String>> out = new ArrayList<List<String>>();
		collect(history.findViewById(R.id.lib_myasd_viewpager), out);
		return out;
	}

	private static void collect(View view, List<List<String>> out) {
		// Only visible lists count, so a pager page whose list is hidden adds nothing. Other view
		// groups are walked depth-first, so the lists come out in child order.
		if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
			out.add(rows((ListView) view, R.id.lib_pager_charge_history_tv_time, R.id.lib_pager_charge_history_tv_channels,
					R.id.lib_pager_charge_history_tv_money));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void the1709ListShowsTimeChannelAndAmountNewestFirst() {
		ChargeHistoryAct_1709 history = (ChargeHistoryAct_1709) logInAndOpen("17091234567", "123456", "充值历史");
		// Rows appear only after loading, so the test waits until some list is visible. It expects
		// one list, newest first, spanning this month back three months.
		waitFor(() -> !lists(history).isEmpty());
		assertEquals(asList(asList(month(0) + "-01 09:15:00 支付宝 50.00", month(1) + "-12 20:30:00 微信 100.00",
				month(3) + "-05 10:00:00 营业厅 30.00")), lists(history));
	}

	@Test
	public void the1700ScreenShowsEachMonthOnItsTab() {
		ChargeHistoryAct_1700 history = (ChargeHistoryAct_1700) logInAndOpen("17001234567", "123456", "充值历史");
		waitFor(() -> !lists(history).isEmpty());
		assertEquals(asList(asList(month(0) + "-01 08:00:00 支付宝 30.00")), lists(history));
		// The second tab is labelled with last month's number and its year. Integer.parseInt drops
		// the leading zero, so "03" becomes 3 and the label is "3月".
		assertTrue(texts(history).containsAll(asList(Integer.parseInt(month(1).substring(5)) + "月", month(1).substring(0, 4))));

		history.findViewById(R.id.lib_myasd_date_tab2).performClick();
		// After the second tab is tapped two lists are visible. contains finds last month's rows
		// whichever position their list has.
		waitFor(() -> lists(history).size() == 2);
		assertTrue(lists(history).contains(asList(month(1) + "-18 19:45:00 营业厅 50.00", month(1) + "-02 12:10:00 支付宝 20.00")));
	}

	@Test
	public void aLostLogInEndsThe1709ScreenAndClearsTheMobileLogIn() {
		startMain();
		logIn("17091234567", "123456");
		// Removing the stored credential from the server makes the screen's next request fail as a
		// lost log-in.
		server.telecom.credentials.remove(DataInstance.getInstance().getMyAsdCredential());
		Activity history = openEntry("充值历史");
		waitForToast("由于您长时间未操作，请重新登录！");
		assertTrue(history.isFinishing());
		assertFalse(DataInstance.getInstance().isMobileLogin());
	}

	@Test
	public void the1700ScreenStaysEmptyWithoutTheServer() {
		startMain();
		logIn("17001234567", "123456");
		withoutServer(() -> {
			Activity history = openEntry("充值历史");
			// The loading view going away marks the end of the failed request. After that no list
			// is visible.
			waitFor(() -> history.findViewById(R.id.lib_myasd_loading).getVisibility() == View.GONE);
			assertTrue(lists(history).isEmpty());
		});
	}
}
