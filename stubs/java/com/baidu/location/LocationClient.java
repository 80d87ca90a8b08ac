/* Stand-in for the Baidu location SDK (the phone's position device, not served by a registry): reports the phone's
 * position from the setting phoneLocation ("latitude,longitude,city", a system property; default
 * 31.2304,121.4737,上海市) to its listeners on the main thread, once, or every scan span while started. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String[] setting = System.getProperty("phoneLocation", "31.2304,121.4737,上海市").split(",");
			BDLocation location = new BDLocation(Double.parseDouble(setting[0]), Double.parseDouble(setting[1]),
					setting[2]);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		main.removeCallbacks(report);
		main.post(report);
	}

	public void stop() {
		main.removeCallbacks(report);
	}
}
