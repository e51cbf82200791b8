/*
 * Stand-in for Baidu Location's BDLocation (com.baidu.location): one location fix. A failed fix has
 * an error type, no address and the SDK's "no value" coordinates.
 */
package com.baidu.location;

public class BDLocation {

	/** The SDK's type of a fix from the network locator. */
	static final int TYPE_NET_WORK_LOCATION = 161;
	/** The SDK's type of a fix that failed because the network could not be reached. */
	static final int TYPE_NET_WORK_EXCEPTION = 63;

	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final int locType;

	BDLocation(double latitude, double longitude, String addrStr, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	@Override
	public String toString() {
		return "locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude + ", addr=" + addrStr;
	}
}
