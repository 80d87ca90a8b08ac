/*
 * A string of spaces is not empty here, since only length is checked.
 */
package com.elvelin.lib.utils;

/**
 * 参数检查：null 与空内容都算空
 */
public class ParamsCheckUtils {
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNull(byte[] b) {
		return b == null || b.length == 0;
	}
}
