/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): a point of interest tapped on the map
 * (the stand-in draws none, so none is ever tapped). */
package com.baidu.mapapi.map;

public class MapPoi {
}
