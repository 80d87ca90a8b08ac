/*
 * Converts dip and pixels by the display density and reads screen size from the context's display
 * metrics.
 */
package com.elvelin.lib.utils;

import android.content.Context;

/**
 * dip 与 px 换算，屏幕宽高
 */
public class DisplayUtil {
	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 before the cast rounds non-negative values to nearest: 3 dip at density 1.5
		// is 4.5 + 0.5, so 5 px.
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
