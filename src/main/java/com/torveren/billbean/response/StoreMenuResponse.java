/*
 * Filled by RequestStoreMenuTask, which appends a StoreMenuBean for each data entry.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.StoreMenuBean;

import java.util.ArrayList;

/**
 * 商家中心 -- 获取菜单列表
 */
public class StoreMenuResponse {
	public String code;
	public String data;
	public ArrayList<StoreMenuBean> menuList = new ArrayList<StoreMenuBean>();
}
