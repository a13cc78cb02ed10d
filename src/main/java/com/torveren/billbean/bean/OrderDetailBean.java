/*
 * Full record of one order: amounts, payment, shop and shipping details, line items, actions and
 * coupon info.
 */
package com.torveren.billbean.bean;

import java.util.ArrayList;

public class OrderDetailBean {
	
	public String order_id;
	public String cost_freight;
	public String final_amount;
	
	
	public String pay;
	public String user_pic;
	public String shop_logo;
	
	public String shop_id;
	public String shop_phone;
	public String shop_name;
	public String status;
	
	public String ship_name;
	public String ship_mobile;
	public String ship_addr;
	public String ship_time;
	public String order_desc;
	public String uid;
	public String createtime;
	
	/**
	 * Both lists and couponsInfo are created with the object, so they are non-null unless
	 * reassigned; an order with no items keeps an empty list.
	 */
	public ArrayList<ItemBean> itemList = new ArrayList<ItemBean>();
	public ArrayList<OrderActionBean> actionList = new ArrayList<OrderActionBean>();
	
	public CouponsInfo couponsInfo = new CouponsInfo(); 
}
