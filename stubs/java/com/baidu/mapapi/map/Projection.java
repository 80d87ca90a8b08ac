/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): turns a point of the map view into a
 * place. A plain projection about the map's status: the view's centre is the map's target, and a pixel spans
 * 360 / (256 * 2^zoom) degrees of longitude (of latitude, that times the cosine of the target's latitude). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public LatLng fromScreenLocation(Point point) {
		LatLng centre = status.target != null ? status.target : new LatLng(0, 0);
		double degreesPerPixel = 360 / (256 * Math.pow(2, status.zoom));
		return new LatLng(centre.latitude - (point.y - height / 2.0) * degreesPerPixel
				* Math.cos(Math.toRadians(centre.latitude)), centre.longitude + (point.x - width / 2.0) * degreesPerPixel);
	}
}
