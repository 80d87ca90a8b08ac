/* Stand-in for the Baidu geocoder (a geocoding server, not served by a registry): the answer to an address search
 * (the app asks none). */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
