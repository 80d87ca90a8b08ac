/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): the view that layouts hold. It draws
 * no map; its BaiduMap keeps what the app puts on the map, and a tap on the view is a tap on the map. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		map.click();
		return true;
	}

	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
