/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): what a polygon is made from. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends OverlayOptions {
	private List<LatLng> points;
	private Stroke stroke;
	private int fillColor;
	private boolean visible = true;

	public PolygonOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public PolygonOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	@Override
	Overlay build() {
		return new Polygon(points, stroke, fillColor, visible);
	}
}
