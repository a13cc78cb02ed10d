/*
 * Holds the code, string data and a single CookBookDetailBean, which stays null until assigned.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.CookBookDetailBean;

/**
 * 获取美味秘籍详情
 */
public class CookBookDetailResponse {
	public String code;
	public String data;
	public CookBookDetailBean cookBookDetailBean;
}
