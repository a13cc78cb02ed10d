/*
 * Holds the code, string data and a FoodClassBean list that starts empty for parsers to fill.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.FoodClassBean;

import java.util.ArrayList;

/**
 * 首页，美食分类
 */
public class FoodClassResponse {
	public String code;
	public String data;
	public ArrayList<FoodClassBean> foodClassList = new ArrayList<FoodClassBean>();
}
