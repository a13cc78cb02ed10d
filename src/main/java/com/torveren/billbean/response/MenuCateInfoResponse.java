/*
 * Holds the code, string data and a MenuCateInfoBean list. Implementing Serializable lets the
 * whole object be serialized, which also requires the list's elements to be serializable.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.MenuCateInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页下单
 */
public class MenuCateInfoResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String data;
	public ArrayList<MenuCateInfoBean> menuCateInfoList = new ArrayList<MenuCateInfoBean>();
}
