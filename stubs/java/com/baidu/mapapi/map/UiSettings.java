/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): which gestures move the map (the
 * stand-in's map does not move under a finger). */
package com.baidu.mapapi.map;

public class UiSettings {

	UiSettings() {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}
}
