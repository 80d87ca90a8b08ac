/*
 * Measures height with AT_MOST and a huge limit so every child is measured and the grid grows to
 * its content; MAX_VALUE >> 2 fits MeasureSpec's size bits, as the top two hold the mode.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 中的 GridView：高度展开到显示全部条目
 */
public class GridViewForScrollView extends GridView {

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
