/*
 * Fills one inflated row layout per list position with the time, channel and amount of the
 * HistoryItem at that position. Recycled rows are reused, and only their three texts are
 * overwritten.
 */
package com.elvelin.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvelin.lib.R;
import com.elvelin.lib.bean.HistoryItem;
import com.elvelin.lib.view.ViewHolder;

import java.util.ArrayList;

/**
 * 充值历史列表：每行显示时间、渠道、金额；列表由调用者持有并更新
 */
public class Charge_history_adapter extends MyAdapterBaseAbs<HistoryItem> {
	private final Context context;

	public Charge_history_adapter(Context context, ArrayList<HistoryItem> items) {
		super(items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot false gives the row the parent's layout
			// params without adding it, which an AdapterView requires.
			convertView = LayoutInflater.from(context).inflate(R.layout.lib_pager_charge_history_list_item, parent, false);
		}
		HistoryItem item = getItem(position);
		((TextView) ViewHolder.get(convertView, R.id.lib_pager_charge_history_tv_time)).setText(item.time);
		((TextView) ViewHolder.get(convertView, R.id.lib_pager_charge_history_tv_channels)).setText(item.channel);
		((TextView) ViewHolder.get(convertView, R.id.lib_pager_charge_history_tv_money)).setText(item.amount);
		return convertView;
	}
}
