/*
 * Shows balance and allowance as one Pager_YuEYuLiang page in ViewPageBaseAct, with requests
 * tagged ThreadID.ID_YUEYULIANG.
 */
package com.elvelin.lib.act;

import android.os.Bundle;

import com.elvelin.lib.base.ViewPageBaseAct;
import com.elvelin.lib.protocol.MyBussinessOverviewRun;
import com.elvelin.lib.view.Pager_YuEYuLiang;

/**
 * 余额、余量
 */
public class YuEYuLiangAct extends ViewPageBaseAct {

	public YuEYuLiangAct() {
		super(ThreadID.ID_YUEYULIANG, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("余额余量");
	}

	@Override
	protected void initViewList() {
		viewlist.add(new Pager_YuEYuLiang(getApplicationContext()));
	}

	@Override
	protected void pagerSelected(int i) {
		// Each page selection sends a new MyBussinessOverviewRun(0) request for page index i.
		requestData(i, new MyBussinessOverviewRun(0));
	}

}
