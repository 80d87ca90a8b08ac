/*
 * Logs at debug, info and error level under the shared customTagPrefix tag, which starts empty;
 * String.valueOf turns a null message into "null".
 */
package com.elvelin.lib.utils;

import android.util.Log;

/**
 * 日志工具，标签为 customTagPrefix
 */
public class LogUtils {
	public static String customTagPrefix = "";

	public static void d(String content) {
		Log.d(customTagPrefix, String.valueOf(content));
	}

	public static void i(String content) {
		Log.i(customTagPrefix, String.valueOf(content));
	}

	public static void e(String content) {
		Log.e(customTagPrefix, String.valueOf(content));
	}
}
