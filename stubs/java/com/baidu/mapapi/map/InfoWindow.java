/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): a view shown on the map at a point
 * (the stand-in draws no map, so it shows the view on the map view). */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View view;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}
}
