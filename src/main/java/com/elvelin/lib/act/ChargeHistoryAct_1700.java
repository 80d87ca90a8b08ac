/*
 * Shows payment history across six Pager_Charge_History pages held by ViewPageBaseAct, one per
 * entry of the base class's dateList. Selecting a page turns its date into a year-month string and
 * requests it with PaymentHistoryRun. The nav button opens MyBusinessChargeAct for logged-in
 * users.
 */
package com.elvelin.lib.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvelin.lib.R;
import com.elvelin.lib.base.ViewPageBaseAct;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocol.PaymentHistoryRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.view.Pager_Charge_History;

public class ChargeHistoryAct_1700 extends ViewPageBaseAct {

	/**
	 * Neither value changes in this class, so every request asks for page 1 of 20 rows.
	 */
	private int PAGE_SIZE = 20;
	private int curPage = 1;
	public ChargeHistoryAct_1700() {
		super(ThreadID.ID_CHARGEHISTORY_1700, true);
	}

	@Override
	protected void initViewList() {
		viewlist.add(new Pager_Charge_History(getApplicationContext()));
		viewlist.add(new Pager_Charge_History(getApplicationContext()));
		viewlist.add(new Pager_Charge_History(getApplicationContext()));
		viewlist.add(new Pager_Charge_History(getApplicationContext()));
		viewlist.add(new Pager_Charge_History(getApplicationContext()));
		viewlist.add(new Pager_Charge_History(getApplicationContext()));
	}

	@Override
	protected void pagerSelected(int index) {
		String[] split = dateList.get(index).split("-");
		String dateString = "";
		// Pads a one-digit month, so "YYYY-3" becomes "YYYY03", while "YYYY-11" becomes "YYYY11".
		if (split[1].length() == 1) {
			dateString = split[0] + "0" + split[1];
		} else {
			dateString = split[0] + split[1];
		}
		requestData(index, new PaymentHistoryRun(PAGE_SIZE, curPage, dateString));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DataInstance.getInstance().isMobileLogin()) {
					Intent i = new Intent(ChargeHistoryAct_1700.this,
							MyBusinessChargeAct.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					showToast(R.string.lib_erro_login);
				}

			}
		}, R.string.lib_my_charge_history, R.string.lib_charge);
	}

	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj) {
		loading.setVisibility(View.GONE);
		hideLoading();
		removeHttpThread(id);
		// With no reply the method returns before setSuccessed and onHttpResult run.
		if (obj == null) {// 没有应答（网络不通）
			return;
		}
		// Request ids are PAGERID plus the page index, so an id of PAGERID + 2 reports to the
		// third page.
		int page = id - PAGERID;
		// A failed code shows the message on its page, but setSuccessed and onHttpResult still
		// run.
		if (!obj.isCODE_200()) {
			viewlist.get(page).getDataErr(obj.getMessage());
		}
		setSuccessed();
		onHttpResult(id, obj);
	}
}
