/*
 * Holds the code, string data and a FoodSubClassInfoBean list that starts empty rather than null.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.FoodSubClassInfoBean;

import java.util.ArrayList;

public class FoodSubClassResponse {
	public String code;
	public String data;
	public ArrayList<FoodSubClassInfoBean> foodSubClassInfoList = new ArrayList<FoodSubClassInfoBean>();
}
