/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): what an overlay is made from. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay build();
}
