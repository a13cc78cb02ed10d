/*
 * Holds the code, string data and a list of CookBookCateSubClassBean entries. The list begins
 * empty rather than null, so readers can iterate it directly.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.CookBookCateSubClassBean;

import java.util.ArrayList;

/**
 * 获取美味秘籍
 */
public class CookBookInfoResponse {
	public String code;
	public String data;
	public ArrayList<CookBookCateSubClassBean> cookBookCateSubClassBeanList = new ArrayList<CookBookCateSubClassBean>();
}
