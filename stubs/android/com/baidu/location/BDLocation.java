/*
 * Stand-in for the Baidu location SDK's BDLocation, which no package registry serves: only the
 * members this app calls, plus package-private setters for LocationClient. The type constants
 * are only compared by the app; the values are this stand-in's own.
 */
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeNetWorkLocation = 161;
	/** Reported by this stand-in's LocationClient when the platform has no last known fix. */
	public static final int TypeNoFix = 167;

	private int locType;
	private double latitude;
	private double longitude;
	private String addrStr = "";
	private String street = "";
	private String streetNumber = "";

	public BDLocation() {
	}

	public int getLocType() {
		return locType;
	}

	void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getStreet() {
		return street;
	}

	void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
}
