/*
 * Manages the extra numbers of a family group on one Pager_FuKa_GuanLi page, which calls back
 * fuKaAdd and fuKaDelete. onCreate sends the query, and its reply is kept in bean. Each add or
 * delete copies the group and product fields out of bean into a "family_info" request and, once
 * answered, sends the query again. Every reply is also handed to the page through requestFinished.
 */
package com.elvelin.lib.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elvelin.lib.R;
import com.elvelin.lib.base.ViewPageBaseAct;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocol.FuKaGuanLiAddDeleteRun;
import com.elvelin.lib.protocol.FuKaGuanLiQueryRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.LogUtils;
import com.elvelin.lib.view.Pager_FuKa_GuanLi;

import java.util.HashMap;

/**
 * 副卡管理
 */
public class FuKaGuanLiAct extends ViewPageBaseAct implements Pager_FuKa_GuanLi.FuKaGuanLiInterface {

	public FuKaGuanLiAct() {
		super(ThreadID.ID_FUKA_GUANLI_QUERY, false);
	}

	@Override
	protected void initViewList() {
		viewlist.add(new Pager_FuKa_GuanLi(this));
	}

	@Override
	protected void pagerSelected(int index) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(null, R.string.lib_fuka_guanli, -1, -1);
		request();
	}

	private void request() {
		quickHttpRequest(ThreadID.ID_FUKA_GUANLI_QUERY,
				new FuKaGuanLiQueryRun());
	}

	@Override
	public void fuKaAdd(String phoneNum, String shengXiaoTime) {
		LogUtils.d("添加副卡");
		// the request carries the group of the query's result, so none is sent before it arrives
		if (!TextUtils.isEmpty(phoneNum) && bean != null) {
			requestAddDelete(phoneNum, shengXiaoTime, "add");
		}
	}

	@Override
	public void fuKaDelete(String phoneNum, String shengXiaoTime) {
		LogUtils.d("删除副卡");
		LogUtils.e(phoneNum);
		LogUtils.e(DataInstance.getInstance().getDisplay_name());
		// A number equal to DataInstance's display name is not sent for deletion.
		if (phoneNum.equals(DataInstance.getInstance().getDisplay_name())) {
			LogUtils.d("不能删除自身号码为副卡直接返回");
			return;
		} else {
			requestAddDelete(phoneNum, shengXiaoTime, "delete");
		}
	}

	private void requestAddDelete(String phoneNum, String shengXiaoTime, final String type) {
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("update_number", phoneNum);
		// "add" maps to update_type "1" and "delete" to "3"; these are the only two values passed
		// in.
		if (type.equals("add")) {
			map.put("update_type", "1");
		} else if (type.equals("delete")) {
			map.put("update_type", "3");
		}
		map.put("update_time", shengXiaoTime);
		// Reads bean's data, so this needs the query reply to have arrived.
		map.put("group_id", bean.getData().getGroup_id());
		map.put("prod_id", bean.getData().getProd_id());
		map.put("prod_name", bean.getData().getProd_name());
		map.put("prod_inst_id", bean.getData().getProd_inst_id());
		map.put("exp_date", bean.getData().getExp_date());
		quickHttpRequest(ThreadID.ID_FUKA_GUANLI_ADD_DELETE,
				new FuKaGuanLiAddDeleteRun(
						new java.util.HashMap<String, HashMap<String, String>>() {
							private static final long serialVersionUID = 1L;
							{
								put("family_info", map);
							}
						}));
	}

	/**
	 * Holds the latest query reply; requestAddDelete reads the group and product fields from it.
	 */
	private FuKaGuanLiQueryRun.FuKaGuanLiQueryBean bean;

	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj) {
		hideLoading();
		loading.setVisibility(View.GONE);
		super.onHttpForResult(id, obj);
	}

	@Override
	public void onHttpResult(int id, HttpResultBeanBase obj) {
		if (id == ThreadID.ID_FUKA_GUANLI_QUERY) {
			if (obj.isCODE_200()) {
				beanlist.set(0, obj);
			}
			// bean is replaced by every query reply, while beanlist slot 0 takes only 200 replies.
			bean = (FuKaGuanLiQueryRun.FuKaGuanLiQueryBean) obj;
		}
		if (id == ThreadID.ID_FUKA_GUANLI_ADD_DELETE) {
			Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
			// Re-querying after an add or delete refreshes both bean and the page.
			request();
		}
		viewlist.get(0).requestFinished(id, obj);
	}
}
