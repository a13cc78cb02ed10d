/*
 * Holds one shop's identity, contact, location, description and fee fields, all as strings.
 */
package com.torveren.billbean.bean;

public class ShopDetailBean {
	public String id;
	public String shop_name;
	public String site_name;
	public String logo;
	public String serving_time;
	public String mobile;
	public String phone;
	public String city;
	public String address;
	public String description;
	public String promotion_info;
	public String deliver_desc;
	public String agent_fee;
}
