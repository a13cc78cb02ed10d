/*
 * Filled by RequestStoreFoodCateTask: the code, data for codes other than S0002, and the category
 * list it appends to.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.FoodSubClassBean;

import java.util.ArrayList;

/**
 * 商家中心 -- 餐品分类
 */
public class StoreFoodCateResponse {
	public String code;
	public String data;
	public ArrayList<FoodSubClassBean> foodList = new ArrayList<FoodSubClassBean>();
}
