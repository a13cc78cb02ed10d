/*
 * Filled by RequestStoreFoodListTask, which appends FoodBean entries straight into foodList.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.FoodBean;

import java.util.ArrayList;

/**
 * 商家中心 -- 我的餐品
 */
public class StoreFoodListResponse {
	public String code;
	public String data;
	public ArrayList<FoodBean> foodList = new ArrayList<FoodBean>();
}
