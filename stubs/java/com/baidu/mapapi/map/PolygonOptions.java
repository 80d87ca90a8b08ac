/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): what a polygon is made from (only its points
 * are kept: the stand-in draws no outline or fill). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends OverlayOptions {
	private List<LatLng> points;

	public PolygonOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		return this;
	}

	public PolygonOptions visible(boolean visible) {
		return this;
	}

	@Override
	Overlay build() {
		return new Polygon(points);
	}
}
