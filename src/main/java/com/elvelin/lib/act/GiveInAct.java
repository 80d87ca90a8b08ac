/*
 * Runs the give-in screen on one Pager_Givein page, which shares two request ids with this
 * activity. ThreadID.ID_GIVEIN loads the overview through MyBussinessOverviewRun(1), and ID_GIVEIN
 * + 10 carries the GiveinRun sent from btnClick.
 */
package com.elvelin.lib.act;

import android.os.Bundle;
import android.view.View;

import com.elvelin.lib.R;
import com.elvelin.lib.base.ViewPageBaseAct;
import com.elvelin.lib.bean.Givein_send_info;
import com.elvelin.lib.protocol.GiveinRun;
import com.elvelin.lib.protocol.MyBussinessOverviewRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.ParamsCheckUtils;
import com.elvelin.lib.view.Pager_Givein;

public class GiveInAct extends ViewPageBaseAct implements Pager_Givein.GiveInBtnInterface {

	public GiveInAct() {
		super(ThreadID.ID_GIVEIN, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("转赠业务");
	}

	@Override
	protected void initViewList() {
		viewlist.add(new Pager_Givein(this, ThreadID.ID_GIVEIN,
				ThreadID.ID_GIVEIN + 10));
	}

	@Override
	protected void pagerSelected(int index) {
		requestData(index, new MyBussinessOverviewRun(1));
	}

	@Override
	public void btnClick(Givein_send_info send_info) {

		showLoading();
		quickHttpRequest(ThreadID.ID_GIVEIN + 10, new GiveinRun(send_info));
	}

	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj) {
		hideLoading();
		loading.setVisibility(View.GONE);

		removeHttpThread(id);
		// Toast choice: a message from getErrorToastMessage for this id wins, then the default
		// error string when there is no reply, then the server's own message.
		if (obj == null || !obj.isCODE_200()) {
			if (!ParamsCheckUtils.isNull(getErrorToastMessage(id))) {
				showToast(getErrorToastMessage(id));
			} else if (obj == null) {
				showToast(R.string.lib_error_default);
			} else {
				showToast(obj.getMessage());
			}
		}
		setSuccessed();
		onHttpResult(id, obj);
	}

	@Override
	public void onHttpResult(int id, HttpResultBeanBase obj) {
		if (obj == null) {// 没有应答（网络不通）：只有上面的提示
			return;
		}
		// Replies on either id land in slot 0 and go to the page together with their id.
		beanlist.set(0, obj);
		viewlist.get(0).requestFinished(id, obj);
	}
}
