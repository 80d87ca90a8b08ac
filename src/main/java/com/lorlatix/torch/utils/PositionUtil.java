package com.lorlatix.torch.utils;

/**
 * Converts between map coordinate systems.
 */
public class PositionUtil {
	private static final double PI = Math.PI;
	/** semi-major axis and eccentricity squared of the Krasovsky ellipsoid */
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;
	private static final double X_PI = PI * 3000.0 / 180.0;

	/** a WGS-84 position (as a watch reports it) in GCJ-02; {lat, lon} */
	public static double[] gps84_To_Gcj02(double lat, double lon) {
		if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return new double[] { lat, lon };
		}
		double x = lon - 105.0;
		double y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x) + (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x) + (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		double radLat = lat / 180.0 * PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
		return new double[] { lat + dLat, lon + dLon };
	}

	/** a BD-09 position (as the Baidu map gives it) in WGS-84, by way of GCJ-02; (lon, lat) in, {lat, lon} out */
	public static double[] bd09_To_Gps84(double lon, double lat) {
		double x = lon - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gcjLat = z * Math.sin(theta);
		double gcjLon = z * Math.cos(theta);
		double[] shifted = gps84_To_Gcj02(gcjLat, gcjLon);
		return new double[] { 2 * gcjLat - shifted[0], 2 * gcjLon - shifted[1] };
	}

	private static double wave(double x) {
		return (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
	}
}
