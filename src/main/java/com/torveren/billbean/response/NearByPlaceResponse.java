/*
 * Holds the code, string data and the LocationBean list that RequestNearByPlaceTask replaces for
 * code S0002.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.LocationBean;

import java.util.ArrayList;

/**
 * 首页下单，附近地址
 */
public class NearByPlaceResponse {
	public String code;
	public String data;
	public ArrayList<LocationBean> locationList = new ArrayList<LocationBean>();
}
