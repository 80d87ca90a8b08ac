/* Stand-in for xUtils 2 (not served by a registry): where a loaded bitmap came from. */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
