/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): a thing put on the map. */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
