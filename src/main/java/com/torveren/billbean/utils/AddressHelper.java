/*
 * Copies the first address of a successful address-list response into shared preferences, so later
 * code can read the saved consignee, address, phone and id.
 */
package com.torveren.billbean.utils;

import com.torveren.billbean.bean.AddressInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.response.AddressListResponse;

public class AddressHelper {

	/**
	 * 进行默认地址的存入
	 * 
	 * @param response
	 */
	public static void saveDefaultAddressToSp(AddressListResponse response) {
		// Only the success code S0002 is stored; a null response or any other code leaves the
		// saved values untouched.
		if (response != null && response.code.equals("S0002")) {
			if (response.addressList.size() > 0) {
				AddressInfo info = response.addressList.get(0);
				SharedPreferencesHelper spHelper = SharedPreferencesHelper
						.getInstance(GlobalConfig.mGlobalContext);
				spHelper.putStringValue(
						SharedPreferencesHelper.ADDRESSER, info.getConsignee());
				spHelper.putStringValue(
						SharedPreferencesHelper.ADDRESS, info.getAddress());
				spHelper.putStringValue(
						SharedPreferencesHelper.PHONE, info.getMobile());
				spHelper.putStringValue(
						SharedPreferencesHelper.ADDRESS_ID, info.getId());
			}
		}
	}
}
