/*
 * Checks the bill-history screen: one test opens last month's bill and reads its item amounts and
 * total, the other gets a toast for a month with no bill and sees every figure empty. The helper
 * bill finds the pager page whose heading names the wanted month. It then reads that page's six
 * value fields in a fixed order, so the tests compare whole lists and index 5 is the total.
 */
package com.elvelin.lib.act;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvelin.lib.LibScreens;
import com.elvelin.lib.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class MyBillActTest extends LibScreens {

	/** The texts of the month, plan, call, data, SMS and total fields on the bill page of the month `ago` months back. */
	private static List<String> bill(MyBillAct act, int ago) {
		// The heading uses Calendar's zero-based month plus one, so with ago = 1 in March this
		// gives 2; going back from January rolls into December through Calendar.add.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -ago);
		String head = "你" + (c.get(Calendar.MONTH) + 1) + "月的账单如下：";
		ViewGroup pager = act.findViewById(R.id.lib_myasd_viewpager);
		List<String> values = new ArrayList<String>();
		// Every child of the pager is checked, and only a page whose heading matches adds values,
		// so with no matching page the list comes back empty.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (head.equals(((TextView) page.findViewById(R.id.lib_business_bill_head)).getText().toString())) {
				for (int id : new int[] { R.id.lib_business_bill_month_value, R.id.lib_business_bill_combo_value,
						R.id.lib_business_bill_call_value, R.id.lib_business_bill_data_value, R.id.lib_business_bill_sms_value,
						R.id.lib_business_bill_pay_value }) {
					values.add(((TextView) page.findViewById(id)).getText().toString());
				}
			}
		}
		return values;
	}

	@Test
	public void aMonthsBillShowsItsItemsAndTotal() {
		MyBillAct bills = (MyBillAct) logInAndOpen("17091234567", "123456", "历史账单");
		bills.findViewById(R.id.lib_myasd_date_tab2).performClick();
		// Waits until the total at index 5 has text, since the figures arrive after the tab click.
		waitFor(() -> !bill(bills, 1).get(5).isEmpty());
		// The five items add up to the total: 10.00 + 39.00 + 3.20 + 5.00 + 1.50 = 58.70.
		assertEquals(asList("10.00元", "39.00元", "3.20元", "5.00元", "1.50元", "58.70元"), bill(bills, 1));
	}

	@Test
	public void aMonthWithoutABillSaysSoAndShowsNoFigures() {
		MyBillAct bills = (MyBillAct) logInAndOpen("17001234567", "123456", "历史账单");
		waitForToast("该月没有账单");
		// With no bill, the current month's page still exists but its six fields hold empty text,
		// so six empty strings are expected rather than an empty list.
		assertEquals(asList("", "", "", "", "", ""), bill(bills, 0));
	}
}
