/*
 * Hosts a single Pager_Modify page that shows the current and next-month plans and lets the user
 * change plans. Selecting the page loads plan data with ModifyCurrentRun under ID_MODIFY, and a
 * change submitted through the pager's modifyCombo callback goes out under ID_MODIFY + 10.
 * onHttpResult routes each result by that id: ID_MODIFY goes to the base class and any other id
 * goes back to the pager.
 */
package com.elvelin.lib.act;

import android.os.Bundle;

import com.elvelin.lib.base.ViewPageBaseAct;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.bean.Modify_Request_Bean;
import com.elvelin.lib.protocol.ModifyComboRun;
import com.elvelin.lib.protocol.ModifyCurrentRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.view.Pager_Modify;

/**
 * 套餐变更：当前套餐与下月套餐，选择新套餐（或自由定制）后变更下月套餐
 */
public class ModifyAct extends ViewPageBaseAct implements Pager_Modify.ResreshView {

	public ModifyAct() {
		super(ThreadID.ID_MODIFY, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("套餐变更");
	}

	@Override
	protected void initViewList() {
		// The second id, ID_MODIFY + 10, must match the one modifyCombo uses so that the pager
		// receives its own change result.
		viewlist.add(new Pager_Modify(this, ThreadID.ID_MODIFY, ThreadID.ID_MODIFY + 10));
	}

	@Override
	protected void pagerSelected(int index) {
		requestData(index, new ModifyCurrentRun());
	}

	/** 副标题：号码之后是当前套餐 */
	@Override
	public void refesh(String content) {
		// The content is appended with no separator, so the caller supplies any spacing.
		phone_num.setText(DataInstance.getInstance().getDisplay_name() + content);
	}

	@Override
	public void modifyCombo(Modify_Request_Bean bean) {
		quickHttpRequest(ThreadID.ID_MODIFY + 10, new ModifyComboRun(bean));
	}

	@Override
	public void onHttpResult(int id, HttpResultBeanBase obj) {
		if (id == ThreadID.ID_MODIFY) {
			super.onHttpResult(id, obj);
		} else {
			// Index 0 is the only page that initViewList adds.
			viewlist.get(0).requestFinished(id, obj);
		}
	}
}
