/*
 * Lists give-in history on six Pager_Givein_History pages, one per dateList entry, filtered by a
 * qry_type picked from a radio group placed above the pager. Page selection and radio changes both
 * build a "qry_info" map of qry_date (year plus zero-padded month) and qry_type, then send it with
 * requestData for the current page. Switching type first stops pending requests and refreshes each
 * page from beanlist before the new query goes out.
 */
package com.elvelin.lib.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.elvelin.lib.R;
import com.elvelin.lib.base.ViewPageBaseAct;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocol.Givein_hostory_Run;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.view.Pager_Givein_History;

import java.util.ArrayList;
import java.util.HashMap;

public class GiveIn_HostoryAct extends ViewPageBaseAct {
	/**
	 * Starts at "2", the type of the radio button checked first in initRadioGroup; the other two
	 * buttons give "0" and "1".
	 */
	private String type = "2";
	/**
	 * Tracks the selected page so a radio change re-queries the page on screen.
	 */
	private int currentIndex = 0;
	private ArrayList<String> currentType;
	/**
	 * pagerList keeps the pages by their concrete type so clearBean can call resreshData on each.
	 */
	private ArrayList<Pager_Givein_History> pagerList;


	public GiveIn_HostoryAct() {
		super(ThreadID.ID_GIVEIN_HOSTORY, true);
	}

	@Override
	protected void initViewList() {
		pagerList = new ArrayList<Pager_Givein_History>();
		pagerList.add(new Pager_Givein_History(getApplicationContext()));
		pagerList.add(new Pager_Givein_History(getApplicationContext()));
		pagerList.add(new Pager_Givein_History(getApplicationContext()));
		pagerList.add(new Pager_Givein_History(getApplicationContext()));
		pagerList.add(new Pager_Givein_History(getApplicationContext()));
		pagerList.add(new Pager_Givein_History(getApplicationContext()));
		viewlist.add(pagerList.get(0));
		viewlist.add(pagerList.get(1));
		viewlist.add(pagerList.get(2));
		viewlist.add(pagerList.get(3));
		viewlist.add(pagerList.get(4));
		viewlist.add(pagerList.get(5));
	}


	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj) {
		loading.setVisibility(View.GONE);
		super.onHttpForResult(id, obj);

	}

	@Override
	protected void pagerSelected(int index) {
		currentIndex = index;
		final HashMap<String, String> map = new HashMap<String, String>();
		String time = dateList.get(index);
		String[] split = time.split("-");
		// Pads a one-digit month, so "YYYY-7" gives qry_date "YYYY07".
		if (split[1].length() < 2) {
			split[1] = "0" + split[1];
		}
		map.put("qry_date", split[0] + split[1]);
		map.put("qry_type", type);
		Givein_hostory_Run quickRunObjectBase = new Givein_hostory_Run(
				new HashMap<String, HashMap<String, String>>() {
					private static final long serialVersionUID = 1L;

					{
						put("qry_info", map);
					}
				});
		requestData(index, quickRunObjectBase);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DataInstance.getInstance().isMobileLogin()) {
					Intent i = new Intent(GiveIn_HostoryAct.this,
							GiveInAct.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					showToast("请先登录后再尝试此操作");
				}
			}
		}, "转赠查询", R.string.lib_modify_hostory_modfy);

		currentType = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			currentType.add("");
		}
		initRadioGroup();
	}

	private void initRadioGroup() {
		View view = View.inflate(this, R.layout.lib_givein_radiogroup, null);
		final RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.lib_givein_history_radiogroup);
		// The initial check is made before the listener is set, so it sends no request.
		radioGroup.check(R.id.lib_givein_history_radio1);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						if (checkedId == R.id.lib_givein_history_radio1) {
							// Choosing the type already in force returns early, leaving pages and
							// pending requests untouched.
							if (type.equals("2")) {
								return;
							}
							type = "2";
							clearBean();
						} else if (checkedId == R.id.lib_givein_history_radio2) {
							if (type.equals("0")) {
								return;
							}
							type = "0";
							clearBean();
						} else if (checkedId == R.id.lib_givein_history_radio3) {
							if (type.equals("1")) {
								return;
							}
							type = "1";
							clearBean();
						}
						// An id matching none of the three buttons skips the clearing but still
						// re-queries with the current type.
						final HashMap<String, String> map = new HashMap<String, String>();
						String time = dateList.get(currentIndex);
						String[] split = time.split("-");
						if (split[1].length() < 2) {
							split[1] = "0" + split[1];
						}
						map.put("qry_date", split[0] + split[1]);
						map.put("qry_type", type);
						Givein_hostory_Run quickRunObjectBase = new Givein_hostory_Run(
								new HashMap<String, HashMap<String, String>>() {
									private static final long serialVersionUID = 1L;

									{
										put("qry_info", map);
									}
								});
						requestData(currentIndex, quickRunObjectBase);
					}
				});
		addViewInViewPagerParent(view, 0);
	}

	private void clearBean() {
		// 停止旧类型的请求：否则同一页的新请求被拒，旧类型的应答又填入该页
		clearAndStopHttpThread();
		// add(index, null) inserts, so these six nulls sit ahead of whatever beanlist already
		// holds.
		beanlist.add(0, null);
		beanlist.add(1, null);
		beanlist.add(2, null);
		beanlist.add(3, null);
		beanlist.add(4, null);
		beanlist.add(5, null);
		int i = 0;
		// Each pager is refreshed with the entry at its own index, here one of the nulls just
		// inserted.
		for (Pager_Givein_History pager : pagerList) {
			pager.resreshData(beanlist.get(i++));
		}
	}
}
