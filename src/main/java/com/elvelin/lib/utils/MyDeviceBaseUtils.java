/*
 * Reads screen size through MyApplet's Context, so MyApplet.initContext must have run first.
 */
package com.elvelin.lib.utils;

/**
 * 设备信息：屏幕宽高（像素）
 */
public class MyDeviceBaseUtils {
	public static int getScreenW() {
		return DisplayUtil.getDisplayWidth(MyApplet.getInstance());
	}

	public static int getScreenH() {
		return DisplayUtil.getDisplayHeight(MyApplet.getInstance());
	}
}
