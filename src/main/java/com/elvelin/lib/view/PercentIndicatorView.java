/*
 * Inflates its layout into itself; setPercent then clamps the value, updates the label and
 * requests layout so onLayout recomputes the foreground width.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelin.lib.R;

/**
 * 百分比指示条（lib_asd_percent_indicator）：前景条按百分比占满背景条，并显示百分数
 */
public class PercentIndicatorView extends FrameLayout {
	private final ImageView fgImage;
	private final TextView percentText;
	private int percent = 0;

	public PercentIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.lib_asd_percent_indicator, this);
		fgImage = (ImageView) findViewById(R.id.lib_fgImage);
		percentText = (TextView) findViewById(R.id.lib_percentText);
	}

	public void setPercent(int percent) {
		// Clamped to 0 to 100: 150 becomes 100 and -5 becomes 0.
		this.percent = Math.max(0, Math.min(100, percent));
		percentText.setText(this.percent + "%");
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs after super so it overrides FrameLayout's placement; width is this view's width
		// times percent over 100, so 300 px at 37% gives 111 px by integer division.
		fgImage.layout(fgImage.getLeft(), fgImage.getTop(),
				fgImage.getLeft() + (right - left) * percent / 100, fgImage.getBottom());
	}
}
