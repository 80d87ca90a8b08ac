/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): a polygon on the map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polygon extends Overlay {
	private final List<LatLng> points;
	private final Stroke stroke;
	private final int fillColor;
	private final boolean visible;

	Polygon(List<LatLng> points, Stroke stroke, int fillColor, boolean visible) {
		this.points = points;
		this.stroke = stroke;
		this.fillColor = fillColor;
		this.visible = visible;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public int getFillColor() {
		return fillColor;
	}

	public boolean isVisible() {
		return visible;
	}
}
