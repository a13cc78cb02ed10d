/*
 * Holds the same scalar food fields as FoodDetailBean, but f_img is a single string.
 */
package com.torveren.billbean.bean;

public class FoodSubClassInfoBean {

	public String f_key;
	public String f_name;
	public String f_desc;
	public String f_alias;
	public String f_suit;
	public String f_avoid;
	public String f_img;
}
