/*
 * Holds the code, string data and one ShopDetailBean, which is null until assigned.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.ShopDetailBean;

/**
 * 商家 -- 获取店铺商家信息
 */
public class ShopDetailResponse {
	public String code;
	public String data;
	public ShopDetailBean shopDetailBean;
}
