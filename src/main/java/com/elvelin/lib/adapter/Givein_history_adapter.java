/*
 * Binds a list of transfer-history Items to read-only list rows. getView inflates a row or reuses
 * one, caches its six views in a Hodler tag, and fills them from the Item at that position. The
 * send type chooses the direction label, the number prefix and the checkbox state; the date,
 * amount and end-date lines are filled for every row.
 */
package com.elvelin.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvelin.lib.R;
import com.elvelin.lib.protocol.Givein_hostory_Run.Givein_history_bean.Data.Item;

import java.util.ArrayList;

public class Givein_history_adapter extends BaseAdapter
{

	/**
	 * Held by reference. setData swaps it without calling notifyDataSetChanged, so the caller must
	 * do that for the list to redraw.
	 */
	private ArrayList<Item> items;
	private Context context;
	

	public Givein_history_adapter(Context context, ArrayList<Item> items)
	{
		this.items = items;
		this.context = context;
	}

	public void setData(ArrayList<Item> items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	/**
	 * Every row reports disabled, so rows take no clicks or selection; areAllItemsEnabled also
	 * returns false to agree with this.
	 */
	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Hodler hodler;
		if (convertView == null)
		{
			hodler = new Hodler();
			convertView = View.inflate(context,R.layout.lib_pager_givein_history_list_item,null);

			hodler.checkBox = (CheckBox) convertView.findViewById(R.id.lib_pager_givein_history_cb);
			hodler.send_num = (TextView) convertView.findViewById(R.id.lib_pager_givein_history_tv_num);
			hodler.send_date = (TextView) convertView.findViewById(R.id.lib_pager_givein_history_tv_time);
			hodler.send_contain = (TextView) convertView.findViewById(R.id.lib_pager_givein_history_tv_count);
			hodler.over_date = (TextView) convertView.findViewById(R.id.lib_pager_givein_history_tv_enddate);
			hodler.send_type = (TextView) convertView.findViewById(R.id.lib_pager_givein_history_tv_type);

			convertView.setTag(hodler);
		}
		// Read back from the tag on both paths, so a fresh row and a recycled row are filled the
		// same way below.
		hodler = (Hodler) convertView.getTag();
		Item item = (Item) getItem(position);
		// Type "1" marks an outgoing transfer and unchecks the box, and "0" marks an incoming one
		// and checks it. For any other value these three views keep what the recycled row last
		// showed.
		if(item.getSend_type().equals("1"))
		{
			hodler.checkBox.setChecked(false);
			hodler.send_type.setText("转出");
			hodler.send_num.setText("转出号码：" + item.getSend_num() );
		}else if(item.getSend_type().equals("0"))
		{
			hodler.checkBox.setChecked(true);
			hodler.send_type.setText("转入");
			hodler.send_num.setText("转入号码：" + item.getSend_num() );
		}
		hodler.send_date.setText("接收时间:" + item.getSend_date());
		hodler.send_contain.setText("转赠数量：" + item.getSend_contain());
		hodler.over_date.setText("有效期至:" + item.getOver_date());
		return convertView;
	}

	static class Hodler
	{
		CheckBox checkBox;
		TextView send_type,send_num,send_contain,send_date,over_date;
	}
}
