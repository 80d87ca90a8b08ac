/*
 * Shows each network as one line of text, its wifiName entry; the rows come straight from the
 * caller's list of maps, held by reference, so that list must not be null.
 */
package com.lorlatix.torch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * The networks the watch saw (maps with wifiName, wifiRSSID, wifiMAC), one row each with its name.
 */
public class WifiSSIDAdapter extends BaseAdapter {

	public ArrayList<Map<String, String>> mapList;
	public Context context;

	public WifiSSIDAdapter(Context context, ArrayList<Map<String, String>> mapList) {
		super();
		this.context = context;
		this.mapList = mapList;
	}

	@Override
	public int getCount() {
		return mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which is why the whole row is cast to
			// TextView below; a map without wifiName leaves its row empty.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mapList.get(position).get("wifiName"));
		return convertView;
	}
}
