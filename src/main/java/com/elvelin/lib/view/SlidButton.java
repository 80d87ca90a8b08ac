/*
 * Draws one of two backgrounds stretched to the view and a square knob as tall as the view, right
 * when on and left when off; size comes from the on-background's intrinsic size. Touches end in
 * performClick, which flips the state, redraws and notifies the listener.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvelin.lib.R;

/**
 * 滑动开关：点按切换开和关，切换时通知 OnChangedListener；开为 true，初始为开
 */
public class SlidButton extends View {
	public interface OnChangedListener {
		void OnChanged(View v, boolean checkState);
	}

	private boolean checked = true;
	private OnChangedListener listener;
	private final Drawable bgOn;
	private final Drawable bgOff;
	private final Drawable btn;

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgOn = context.getResources().getDrawable(R.drawable.lib_sild_bg_on);
		bgOff = context.getResources().getDrawable(R.drawable.lib_sild_bg_off);
		btn = context.getResources().getDrawable(R.drawable.lib_sild_bg_btn);
		setClickable(true);
	}

	public void setOnChangedListener(OnChangedListener l) {
		listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(bgOn.getIntrinsicWidth(), widthMeasureSpec),
				resolveSize(bgOn.getIntrinsicHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		Drawable bg = checked ? bgOn : bgOff;
		bg.setBounds(0, 0, w, h);
		bg.draw(canvas);
		// With w 100 and h 40 the knob spans 60 to 100 when on and 0 to 40 when off.
		int left = checked ? w - h : 0;
		btn.setBounds(left, 0, left + h, h);
		btn.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the whole gesture; only ACTION_UP toggles, wherever the finger
		// moved.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so it receives the new value;
		// super.performClick then fires any OnClickListener.
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
		return super.performClick();
	}
}
