/*
 * Name-and-key pair for one sub-class entry.
 */
package com.torveren.billbean.bean;

public class FoodSubClassBean {

	public String sc_name;
	public String sc_key;
	
}
