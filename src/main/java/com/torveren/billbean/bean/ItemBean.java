/*
 * Holds one line item's id, name, price, quantity, amount and image, all as strings.
 */
package com.torveren.billbean.bean;

public class ItemBean {
	public String item_id;
	public String name;
	public String price;
	public String nums;
	public String amount;
	public String img;
	/**
	 * Includes all six fields, in declaration order.
	 */
	@Override
	public String toString() {
		return "ItemBean [item_id=" + item_id + ", name=" + name + ", price="
				+ price + ", nums=" + nums + ", amount=" + amount + ", img="
				+ img + "]";
	}
	
}
