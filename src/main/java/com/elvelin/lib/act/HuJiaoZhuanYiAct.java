/*
 * Offers a single pager page for call transfer. The page calls back into this activity with a
 * phone number, which is wrapped in a request map and sent over HTTP under
 * ThreadID.ID_HUJIAOZHUANYI. A successful response shows the server's message as a toast.
 */
package com.elvelin.lib.act;

import android.os.Bundle;
import android.widget.Toast;

import com.elvelin.lib.R;
import com.elvelin.lib.base.ViewPageBaseAct;
import com.elvelin.lib.protocol.HuJiaoZhuanYiRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.view.Pager_HuJiao_ZhuanYi;

import java.util.HashMap;

/**
 * 呼叫转移
 * 
 */
public class HuJiaoZhuanYiAct extends ViewPageBaseAct implements Pager_HuJiao_ZhuanYi.myBtn {
	public HuJiaoZhuanYiAct() {
		super(ThreadID.ID_HUJIAOZHUANYI, false);
	}

	@Override
	protected void initViewList() {
		viewlist.add(new Pager_HuJiao_ZhuanYi(this));
	}

	@Override
	protected void pagerSelected(int position) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(null, R.string.lib_hujiao_zhuanyi, -1, -1);
	}

	@Override
	public void callbakKai(String mPhoneNum) {
		request(mPhoneNum, "1");
	}

	@Override
	public void callbakGuan(String mPhoneNum) {
		request(mPhoneNum, "3");
	}

	/**
	 * 发起请求
	 * 
	 * @param mPhoneNum
	 * @param transferType
	 */
	private void request(String mPhoneNum, final String transferType) {
		// Builds {call_info: {toPhoneNum, transferType}}; the inner map is final so the anonymous
		// outer map's initializer can capture it.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("toPhoneNum", mPhoneNum);
		map.put("transferType", transferType);
		quickHttpRequest(ThreadID.ID_HUJIAOZHUANYI, new HuJiaoZhuanYiRun(
				new HashMap<String, HashMap<String, String>>() {
					private static final long serialVersionUID = 1L;
					{
						put("call_info", map);
					}
				}));
	}

	@Override
	public void onHttpResult(int id, HttpResultBeanBase obj) {
		super.onHttpResult(id, obj);
		// A null or failed result shows nothing here; only a 200 result toasts getMessage().
		if (obj != null && obj.isCODE_200()) {
			Toast.makeText(HuJiaoZhuanYiAct.this, obj.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

}
