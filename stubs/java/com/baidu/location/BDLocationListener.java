/* Stand-in for the Baidu location SDK (the phone's position device, not served by a registry): receives fixes. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
