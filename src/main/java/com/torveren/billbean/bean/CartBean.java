/*
 * Serializable holder that groups a list of commodities under one category name, with a shop id
 * and an agent fee kept as strings.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String cateName;
	public String shopId;
	public String agent_fee;
	public ArrayList<Commodity> commodityList = new ArrayList<Commodity>();
	
}
