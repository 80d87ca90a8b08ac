/*
 * Supplies one row per ChildDto to a list view: getView inflates child_item only when no recycled
 * row is offered, keeps the row's photo and name views in a ViewHolder stored as its tag, then
 * fills them for the position. The photo address is a fixed server base followed by the child's
 * photo path, handed with the view to ImageLoaderUtil.showImageViewRound.
 */
package com.lorlatix.torch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatix.torch.R;
import com.lorlatix.torch.dto.ChildDto;
import com.lorlatix.torch.utils.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * The rows of the children's list: each child's photo and name.
 */
public class ChildListAdapter extends BaseAdapter {

	public ArrayList<ChildDto> childDtos;
	public Context context;

	public ChildListAdapter(Context context, ArrayList<ChildDto> childDtos) {
		super();
		this.context = context;
		this.childDtos = childDtos;
	}

	/**
	 * Replaces the list by reference and asks the attached view to redraw; passing null makes the
	 * next getCount fail.
	 */
	public void setChildDto(ArrayList<ChildDto> childDtos) {
		this.childDtos = childDtos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return childDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return childDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing parent with false takes its layout params without attaching the row; the
			// list view attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.child_item, parent, false);
			viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChildDto childDto = childDtos.get(position);
		viewHolder.name.setText(childDto.getName());
		ImageLoaderUtil.showImageViewRound(context, viewHolder.photo,
				"http://203.0.113.10:8080/torch.api/" + childDto.getPhoto());
		return convertView;
	}

	class ViewHolder {
		ImageView photo;
		TextView name;
	}
}
