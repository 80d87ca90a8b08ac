/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): a thing put on the map, in its layer. */
package com.baidu.mapapi.map;

public abstract class Overlay {
	private int zIndex;

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public int getZIndex() {
		return zIndex;
	}
}
