/*
 * Holds the code, string data and one OrderDetailBean, which is null until set.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.OrderDetailBean;

/**
 * 订单 -- 订单详情
 */
public class OrderDetailResponse {
	public String code;
	public String data;
	public OrderDetailBean orderDetailBean;
}
