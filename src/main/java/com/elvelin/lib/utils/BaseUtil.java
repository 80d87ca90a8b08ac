/*
 * Uses ACTION_DIAL, which only shows the dialer with the number, so the user still places the
 * call.
 */
package com.elvelin.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话：打开拨号界面并填好号码
 */
public class BaseUtil {
	public static void Call(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}
}
