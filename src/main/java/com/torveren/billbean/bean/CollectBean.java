/*
 * Plain holder of one shop's id, names, logo, serving time and mobile number as strings.
 */
package com.torveren.billbean.bean;

public class CollectBean {
	public String id;
	
	public String shop_name;
	public String site_name;
	public String logo;
	public String serving_time;
	public String mobile;
}
