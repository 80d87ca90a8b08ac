/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): a marker's image, as the app's
 * drawable resource. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
