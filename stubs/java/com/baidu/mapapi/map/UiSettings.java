/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): which gestures move the map. */
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean scrollGesturesEnabled = true;

	UiSettings() {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public boolean isScrollGesturesEnabled() {
		return scrollGesturesEnabled;
	}
}
