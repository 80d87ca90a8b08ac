package com.elvelin.lib.utils;

/**
 * 设备信息：屏幕宽高（像素）
 */
public class MyDeviceBaseUtils {
	public static int getScreenW() {
		return MyApplet.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH() {
		return MyApplet.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
}
