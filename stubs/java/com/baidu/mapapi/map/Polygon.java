/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): a polygon on the map (the stand-in draws
 * none, so only its points are kept). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polygon extends Overlay {
	private final List<LatLng> points;

	Polygon(List<LatLng> points) {
		this.points = points;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
