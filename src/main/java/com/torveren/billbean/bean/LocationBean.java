/*
 * Holds the lati, longti and location values as plain strings.
 */
package com.torveren.billbean.bean;

public class LocationBean {
	public String lati;
	public String longti;
	public String location;
}
