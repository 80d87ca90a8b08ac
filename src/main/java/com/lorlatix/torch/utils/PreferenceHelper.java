/*
 * Reads and writes named values in one private SharedPreferences file, "torch": userCode,
 * password, token, the isFirst flag, JSON stored under arrayChildDto and arrayLocatPostion, and
 * the isOpenGes and hasPoint flags. Each write commits at once on the calling thread.
 */
package com.lorlatix.torch.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (one SharedPreferences file).
 */
public class PreferenceHelper {
	private static final String FILE = "torch";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String readString(Context context, String key) {
		// A missing key reads as the empty string here, while getToken and getArrayChildDto pass
		// null so a caller can tell never stored from empty.
		return readString(context, key, "");
	}

	public static String readString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void write(Context context, String key, String value) {
		// commit writes to disk before returning; its success result is dropped.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void write(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** true once a user has logged in (and not logged out from a page) */
	public static boolean getIsFirst(Context context) {
		// False on a fresh install, since nothing has stored the key yet.
		return prefs(context).getBoolean("isFirst", false);
	}

	public static void setUserName(Context context, String userName) {
		write(context, "userCode", userName);
	}

	public static String getUserName(Context context) {
		return readString(context, "userCode");
	}

	public static String getPw(Context context) {
		return readString(context, "password");
	}

	public static void setUserNameAndPassWord(Context context, String userName, String password, boolean isFirst) {
		// The three values go in one edit and one commit, so they are stored together; userCode is
		// the same key setUserName writes.
		prefs(context).edit().putString("userCode", userName).putString("password", password)
				.putBoolean("isFirst", isFirst).commit();
	}

	public static void setToken(Context context, String token) {
		write(context, "token", token);
	}

	public static String getToken(Context context) {
		return readString(context, "token", null);
	}

	public static void setArrayChildDto(Context context, String json) {
		write(context, "arrayChildDto", json);
	}

	public static String getArrayChildDto(Context context) {
		return readString(context, "arrayChildDto", null);
	}

	public static void setArrayLocatPostion(Context context, String json) {
		write(context, "arrayLocatPostion", json);
	}

	public static void setIsOpenGes(Context context, boolean open) {
		write(context, "isOpenGes", open);
	}

	public static boolean getIsOpenGes(Context context) {
		return prefs(context).getBoolean("isOpenGes", false);
	}

	public static void setHasPoint(Context context, boolean hasPoint) {
		write(context, "hasPoint", hasPoint);
	}
}
