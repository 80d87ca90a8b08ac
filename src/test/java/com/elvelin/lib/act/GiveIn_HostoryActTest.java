/*
 * Checks the gift-history screen, whose month tabs each fill a pager page with a list of rows.
 * Each row joins kind, number, time, amount and validity. Radio buttons filter received, sent or
 * all gifts. Expected rows are built from month offsets, each gift being valid until the last day
 * of its month.
 */
package com.elvelin.lib.act;

import static java.util.Arrays.asList;

import android.view.ViewGroup;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class GiveIn_HostoryActTest extends LibScreens {

	/** The rows of each month's list that the screen holds, each "kind number time amount until". */
	private static List<List<String>> lists(GiveIn_HostoryAct history) {
		ViewGroup pager = history.findViewById(R.id.lib_myasd_viewpager);
		List<List<String>> out = new ArrayList<List<String>>();
		// One list per pager child, in pager order, so the result holds every page the pager has,
		// not only the one in view.
		for (int p = 0; p < pager.getChildCount(); p++) {
			out.add(rows(pager.getChildAt(p).findViewById(R.id.lib_pager_givein_history_listview),
					R.id.lib_pager_givein_history_tv_type, R.id.lib_pager_givein_history_tv_num, R.id.lib_pager_givein_history_tv_time,
					R.id.lib_pager_givein_history_tv_count, R.id.lib_pager_givein_history_tv_enddate));
		}
		return out;
	}

	/** yyyy-MM of the month `ago` months back, and the last day of that month */
	private static String[] month(int ago) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -ago);
		// Setting the day to the month's actual maximum gives its last day, e.g. 30 for April or
		// 28 or 29 for February. It comes after add, so the year rollover is kept.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new String[] { new SimpleDateFormat("yyyy-MM").format(c.getTime()), new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) };
	}

	private static void show(GiveIn_HostoryAct history, int view, List<String> rows) {
		history.findViewById(view).performClick();
		// contains compares whole row lists, so the wanted rows may be on any page.
		waitFor(() -> lists(history).contains(rows));
	}

	@Test
	public void eachMonthShowsAllReceivedOrSentGifts() {
		GiveIn_HostoryAct history = (GiveIn_HostoryAct) logInAndOpen("17091234567", "123456", "转赠历史");
		String[] m1 = month(1), m2 = month(2);
		String in = "转入 转入号码：17096660005 接收时间:" + m1[0] + "-20 18:30:00 转赠数量：30分钟通话 有效期至:" + m1[1];
		String out = "转出 转出号码：17096660005 接收时间:" + m1[0] + "-08 10:00:00 转赠数量：100M流量 有效期至:" + m1[1];
		// The second tab is last month. With the starting filter, both the received and the sent
		// gift show, received first.
		show(history, R.id.lib_myasd_date_tab2, asList(in, out));
		// radio3 leaves only the sent gift, radio2 only the received one.
		show(history, R.id.lib_givein_history_radio3, asList(out));
		show(history, R.id.lib_givein_history_radio2, asList(in));

		history.findViewById(R.id.lib_myasd_date_tab3).performClick();
		// Two months back there is only a sent gift, so with the received filter still on the
		// empty message shows. radio1 then brings up that SMS gift.
		waitFor(() -> texts(history).contains("暂无转赠记录"));
		show(history, R.id.lib_givein_history_radio1,
				asList("转出 转出号码：17096660005 接收时间:" + m2[0] + "-03 09:00:00 转赠数量：20条短信 有效期至:" + m2[1]));
	}
}
