/* Stand-in for xUtils 2 (not served by a registry): loads an image from a URL or a file path on a background
 * thread and shows it in the view (an ImageView's image, another view's background), or hands it to a callback. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.HttpHandler;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** Each view's latest request: a load that a newer one for the same view has replaced is dropped. */
	private static final Map<View, Object> LATEST = new WeakHashMap<View, Object>();

	public BitmapUtils(Context context) {
	}

	public void display(View container, String uri) {
		display(container, uri, new BitmapDisplayConfig(), new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				if (container instanceof ImageView) {
					((ImageView) container).setImageBitmap(bitmap);
				} else {
					container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
				}
			}

			@Override
			public void onLoadFailed(View container, String uri, android.graphics.drawable.Drawable drawable) {
			}
		});
	}

	public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config,
			final BitmapLoadCallBack<T> callBack) {
		if (config.getLoadingDrawable() != null && container instanceof ImageView) {
			((ImageView) container).setImageDrawable(config.getLoadingDrawable());
		}
		final Object request = new Object();
		LATEST.put(container, request);
		// Each call starts its own thread and fetches the image afresh every time, where xUtils 2
		// itself keeps loaded images in memory and disk caches.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (LATEST.get(container) != request) {
							return;
						}
						if (bitmap != null) {
							// The source is always given as URI in this stub, because nothing is
							// cached, whereas the library can report a memory or disk cache hit.
							callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
						}
					}
				});
			}
		}, "xutils-bitmap");
		thread.setDaemon(true);
		thread.start();
	}

	private static Bitmap load(String uri) {
		try {
			if (uri == null) {
				return null;
			}
			if (!uri.startsWith("http")) {
				return BitmapFactory.decodeFile(uri);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			byte[] data = HttpHandler.readAll(conn.getInputStream());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}
}
