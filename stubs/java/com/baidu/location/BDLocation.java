/* Stand-in for the Baidu location SDK (the phone's position device, not served by a registry): one fix. */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** the fix's accuracy in metres: the setting gives an exact position */
	public float getRadius() {
		return 0;
	}

	public String getCity() {
		return city;
	}
}
