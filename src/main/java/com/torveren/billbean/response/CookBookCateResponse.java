/*
 * Holds the code, string data and a CookBookCateBean list that starts empty for parsers to fill.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.CookBookCateBean;

import java.util.ArrayList;

/**
 * 首页 -- 菜谱分类
 */
public class CookBookCateResponse {
	public String code;
	public String data;
	public ArrayList<CookBookCateBean> cookBookCateBeanList = new ArrayList<CookBookCateBean>();
}
