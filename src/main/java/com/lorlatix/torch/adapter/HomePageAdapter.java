/*
 * Binds a list of HomePageDto items to category rows. Each row gets a category icon, chosen by
 * matching the item's name against a fixed title table. It also shows a count text built from the
 * item's number and an image that xUtils BitmapUtils loads from a path the item supplies. Rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package com.lorlatix.torch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorlatix.torch.R;
import com.lorlatix.torch.dto.HomePageDto;

import java.util.ArrayList;

public class HomePageAdapter extends BaseAdapter {

	public ArrayList<HomePageDto> homePageDtos;
	public Context context;
	/**
	 * Parallel to titleArray: the icon at index i belongs to the title at index i, so both arrays
	 * must keep the same order and length of six.
	 */
	private int[] iconArray = new int[] { R.drawable.a_3_yy__,
			R.drawable.wd_, R.drawable.yy_, R.drawable.ms_,
			R.drawable.yd_, R.drawable.zm_ };
	private String[] titleArray=new String[]{"音乐","舞蹈","英语","美术","运动","智慧启蒙"};

	public HomePageAdapter(Context context,
			ArrayList<HomePageDto> homePageDtos) {
		super();
		this.context = context;
		// Keeps the caller's list reference itself, so getCount and getView see whatever the list
		// holds when they run.
		this.homePageDtos = homePageDtos;

	}

	@Override
	public int getCount() {
		return homePageDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return homePageDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent; the holder caches the three child views so a recycled row
			// skips findViewById.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.name = (ImageView) convertView
					.findViewById(R.id.category);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.number);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// pick the category icon whose title matches the item's name
		for(int i=0;i<titleArray.length;i++){
			if(titleArray[i].equals(homePageDtos.get(position).getName())){
				viewHolder.name.setImageResource(
						iconArray[i]);
			}
		}
		// The suffix is concatenated before String.valueOf runs, so a number of 12 yields the text
		// 12 followed by the suffix.
		viewHolder.number.setText(String.valueOf(homePageDtos.get(position)
				.getNumber()+ "个机构"));
		// The server base path is prefixed to the item's img value, so that value is a path
		// relative to the base.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(viewHolder.img,
				"http://203.0.113.10:8080/torch.api"
						+ homePageDtos.get(position).getImg());

		return convertView;
	}

	class ViewHolder {
		ImageView img;
		ImageView name;
		TextView number;

	}
}
