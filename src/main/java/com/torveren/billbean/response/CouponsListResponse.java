/*
 * Holds the code, string data and a CouponsInfo list that starts empty rather than null.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.CouponsInfo;

import java.util.ArrayList;

public class CouponsListResponse {
	public String code;
	public String data;
	public ArrayList<CouponsInfo> couponsList = new ArrayList<CouponsInfo>();
}
