/*
 * Holds the code, string data and one FoodDetailBean, which is null until set.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.FoodDetailBean;

public class FoodDetailResponse {
	public String code;
	public String data;
	public FoodDetailBean foodDetailBean;
}
