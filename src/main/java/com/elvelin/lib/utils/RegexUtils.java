/*
 * Matches whole strings only and gives false for null; a mobile number is 11 digits, 1 then 3 to
 * 9, and an email needs a dotted domain.
 */
package com.elvelin.lib.utils;

import java.util.regex.Pattern;

/**
 * 邮箱与手机号码格式
 */
public class RegexUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	public static boolean isMobileNO(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}
}
