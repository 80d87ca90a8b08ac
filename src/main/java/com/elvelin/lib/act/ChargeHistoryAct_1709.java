/*
 * Shows payment history on a single Pager_Charge_History page; reqDate stays empty, so each
 * PaymentHistoryRun asks for page 1 of 20 rows with no month.
 */
package com.elvelin.lib.act;

import android.os.Bundle;
import android.view.View;

import com.elvelin.lib.R;
import com.elvelin.lib.base.ViewPageBaseAct;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocol.PaymentHistoryRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.view.Pager_Charge_History;

public class ChargeHistoryAct_1709 extends ViewPageBaseAct {

	private String reqDate = "";
	int PAGE_SIZE = 20;
	int curPage = 1;

	public ChargeHistoryAct_1709() {
		super(ThreadID.ID_CHARGEHISTORY, false);
	}

	@Override
	protected void initViewList() {
		viewlist.add(new Pager_Charge_History(getApplicationContext()));
	}

	@Override
	protected void pagerSelected(int index) {
		requestData(index, new PaymentHistoryRun(PAGE_SIZE, curPage, reqDate));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(null, R.string.lib_my_charge_history, -1, -1);
	}
	
	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj) {
		hideLoading();
		loading.setVisibility(View.GONE);
		// 由于长时间未操作，请重新登录
		if (obj != null && obj.isCODE_402()) {
			hideLoading();
			removeHttpThread(id);
			DataInstance.getInstance().setMobileCredential("");
			showToast("由于您长时间未操作，请重新登录！");
			// 关闭当前Activity
			finish();
		} else {
			// Every other reply, null included, takes the base class's path.
			super.onHttpForResult(id, obj);
		}
	}

}
