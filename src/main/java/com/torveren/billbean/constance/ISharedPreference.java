/*
 * Key names for values kept in shared preferences, such as a unique id, coordinates, location
 * text, shop id, category name and agent fee.
 */
package com.torveren.billbean.constance;

public class ISharedPreference {
	//唯一编号
	public static final String UUID = "UUID";
	//随机
	public static final String RANDOM = "RANDOM";
	
	/**
	 * 纬度
	 */
	public static final String LATI = "lati";
	/**
	 * 经度
	 */
	public static final String LONGTI = "longti";
	/**
	 * 经纬度所对应位置
	 */
	public static final String LOCATION = "location";
	/**
	 * 商铺 供菜单使用
	 */
	public static final String SHOP_ID = "shopId";
	public static final String CATE_NAME = "cateName";
	public static final String AGENT_FEE = "agent_fee";
}
