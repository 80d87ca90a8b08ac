/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): makes markers' images. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
