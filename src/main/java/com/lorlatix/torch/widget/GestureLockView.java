package com.lorlatix.torch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorlatix.torch.R;

/**
 * The gesture lock's pad: nine nodes in a square grid. The nodes the finger passes through, in order, are the pattern
 * ("0" to "8", row by row); it is handed on when the finger lifts. A disabled one only shows a pattern (the small
 * nodes above the pad that show the pattern drawn first).
 */
public class GestureLockView extends View {

	public interface OnPatternListener {
		void onPattern(String pattern);
	}

	private String pattern = "";
	private boolean wrong;
	private OnPatternListener listener;
	private Paint line = new Paint();

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		line.setStrokeWidth(6);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	/** Shows a pattern, as drawn or as wrong. */
	public void setPattern(String pattern, boolean wrong) {
		this.pattern = pattern;
		this.wrong = wrong;
		invalidate();
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float center(int index) {
		return (index + 0.5f) * cell();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		line.setColor(wrong ? Color.RED : Color.BLUE);
		for (int i = 1; i < pattern.length(); i++) {
			int from = pattern.charAt(i - 1) - '0';
			int to = pattern.charAt(i) - '0';
			canvas.drawLine(center(from % 3), center(from / 3), center(to % 3), center(to / 3), line);
		}
		int radius = (int) (cell() / 3);
		for (int i = 0; i < 9; i++) {
			int node;
			if (pattern.indexOf('0' + i) < 0) {
				node = isEnabled() ? R.drawable.gesture_node_normal : R.drawable.lock_pattern_node_normal;
			} else if (wrong) {
				node = R.drawable.gesture_node_wrong;
			} else {
				node = isEnabled() ? R.drawable.gesture_node_pressed : R.drawable.lock_pattern_node_pressed;
			}
			Drawable drawable = getResources().getDrawable(node);
			int x = (int) center(i % 3);
			int y = (int) center(i / 3);
			drawable.setBounds(x - radius, y - radius, x + radius, y + radius);
			drawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setPattern("", false);
		}
		int column = (int) (event.getX() / cell());
		int row = (int) (event.getY() / cell());
		if (column < 3 && row < 3 && Math.hypot(event.getX() - center(column), event.getY() - center(row)) < cell() / 3
				&& pattern.indexOf('0' + row * 3 + column) < 0) {
			setPattern(pattern + (row * 3 + column), false);
		}
		if (event.getAction() == MotionEvent.ACTION_UP && pattern.length() > 0 && listener != null) {
			listener.onPattern(pattern);
		}
		return true;
	}
}
