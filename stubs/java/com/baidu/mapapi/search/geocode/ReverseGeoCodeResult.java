/* Stand-in for the Baidu geocoder (a geocoding server, not served by a registry): a point's address. */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
	private final String address;

	ReverseGeoCodeResult(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
