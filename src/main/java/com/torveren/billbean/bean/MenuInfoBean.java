/*
 * Serializable record of one menu entry, with prices, status and store all held as strings.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;

public class MenuInfoBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String title;
	public String img;
	public String intro;
	public String price;
	public String status;
	public String market_price;
	public String store;
	
}
