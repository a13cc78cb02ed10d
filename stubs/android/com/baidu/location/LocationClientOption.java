/*
 * Stand-in for the Baidu location SDK's LocationClientOption, which no package registry serves:
 * only the members this app calls. The values are only stored; this stand-in's LocationClient
 * reads the scan span alone.
 */
package com.baidu.location;

public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	String prodName;
	boolean openGps;
	String coorType;
	int priority;
	String addrType;
	int scanSpan;

	public LocationClientOption() {
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
