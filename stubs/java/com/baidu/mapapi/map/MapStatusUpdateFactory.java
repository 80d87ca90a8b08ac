/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): makes changes of the map's status. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(new MapStatus(target, Float.NaN));
	}

	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
		return new MapStatusUpdate(new MapStatus(target, zoom));
	}
}
