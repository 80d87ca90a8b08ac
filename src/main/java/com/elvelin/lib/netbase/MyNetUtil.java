/*
 * Two static helpers: one reports whether the active network is connected, and the other opens the
 * system wireless settings screen for a result.
 */
package com.elvelin.lib.netbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态与系统网络设置
 */
public class MyNetUtil {
	/**
	 * 是否有可用的网络连接
	 */
	public static boolean IsCanConnectNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network, getActiveNetworkInfo gives null, which reports false.
		return info != null && info.isConnected();
	}

	/**
	 * 打开系统的网络设置
	 */
	public static void SetSetting(Activity activity, int requestCode) {
		// requestCode comes back to the activity's onActivityResult when the settings screen
		// closes.
		activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode);
	}
}
