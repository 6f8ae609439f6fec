// Stand-in for the Baidu location SDK's BDLocation: one position fix (longitude, latitude, city).
package com.baidu.location;

public class BDLocation {
	private final double longitude;
	private final double latitude;
	private final String city;

	public BDLocation(double longitude, double latitude, String city) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCity() {
		return city;
	}
}
