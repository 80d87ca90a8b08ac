/* Stand-in for the Baidu geocoder (a geocoding server, not served by a registry): answers a reverse geocoding on the
 * main thread, as the SDK does, with an address made from the coordinates. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeoCoder {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(String.format(Locale.US, "纬度%.4f，经度%.4f",
				option.location.latitude, option.location.longitude));
		final OnGetGeoCoderResultListener answer = listener;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				answer.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
