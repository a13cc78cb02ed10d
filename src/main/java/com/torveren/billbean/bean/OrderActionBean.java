/*
 * Pairs an order_msg string with an order_act string.
 */
package com.torveren.billbean.bean;

public class OrderActionBean {
	public String order_msg;
	public String order_act;
}
