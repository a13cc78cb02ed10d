/*
 * Holds the code and string data, with page and count kept as strings, and an OrderBean list that
 * starts empty.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.OrderBean;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderListResponse {
	public String code;
	public String data;
	public String page;
	public String count;
	public ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();
}
