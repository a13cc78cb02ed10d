/*
 * Serializable holder that pairs a category name with its list of commodities, using bean-style
 * getters and setters and a debug string.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommodityCategory implements Serializable{

	private static final long serialVersionUID = 1L;
	public String cate_name;
	/**
	 * Has no initializer, unlike the list in CartBean, so it stays null until the setter or a
	 * direct assignment fills it.
	 */
	public ArrayList<Commodity> commodityList;
	
	public String getCate_name() {
		return cate_name;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	public ArrayList<Commodity> getCommodityList() {
		return commodityList;
	}
	public void setCommodityList(ArrayList<Commodity> commodityList) {
		this.commodityList = commodityList;
	}
	/**
	 * The list part is printed through the list's own toString, so an unset list shows as "null".
	 */
	@Override
	public String toString() {
		return "CommodityCategory [cate_name=" + cate_name
				+ ", commodityList=" + commodityList + "]";
	}
}
