/*
 * Holds one application-wide Context in a static field; each initContext call replaces it.
 */
package com.elvelin.lib.utils;

import android.content.Context;

/**
 * 保存应用的 Context，供偏好设置与屏幕尺寸使用；initContext 之前为 null
 */
public class MyApplet {
	private static Context context = null;

	public static void initContext(Context c) {
		context = c;
	}

	public static Context getInstance() {
		return context;
	}
}
