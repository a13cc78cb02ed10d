/*
 * Holds a reply's code, its data as a string, and an AddressInfo list that starts empty.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.AddressInfo;

import java.util.ArrayList;

public class AddressListResponse {
	public String code;
	public String data;
	public ArrayList<AddressInfo> addressList = new ArrayList<AddressInfo>();
}
