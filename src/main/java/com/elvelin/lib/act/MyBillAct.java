/*
 * Shows one Pager_Business_bill page per entry of dateList and, when a page is selected, requests
 * that month's bill with MyBussinessBillRun.
 */
package com.elvelin.lib.act;

import android.os.Bundle;

import com.elvelin.lib.R;
import com.elvelin.lib.base.ViewPageBaseAct;
import com.elvelin.lib.protocol.MyBussinessBillRun;
import com.elvelin.lib.view.Pager_Business_bill;

/**
 * 历史账单：近六个月，每月一页
 */
public class MyBillAct extends ViewPageBaseAct {

	public MyBillAct() {
		super(ThreadID.BILL_HOSTORY, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(null, R.string.lib_my_bill_title, -1, -1);
	}

	@Override
	protected void initViewList() {
		for (String date : dateList) {
			viewlist.add(new Pager_Business_bill(getApplicationContext(), date));
		}
	}

	@Override
	protected void pagerSelected(int index) {
		// "2015-3" -> "201503"
		String[] split = dateList.get(index).split("-");
		// Each entry must hold a year and a month split by a hyphen. A one-digit month gets a
		// leading zero, so "2016-7" becomes "201607" while "2015-11" stays "201511".
		requestData(index, new MyBussinessBillRun(split[0] + (split[1].length() == 1 ? "0" : "") + split[1]));
	}
}
