/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): the outline of a polygon (not drawn). */
package com.baidu.mapapi.map;

public class Stroke {

	public Stroke(int strokeWidth, int color) {
	}
}
