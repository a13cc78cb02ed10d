/*
 * Serializable category of menu entries: an id, a name and a list of entries that starts empty.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuCateInfoBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String cate_id;
	public String cate_name;
	public ArrayList<MenuInfoBean> menuInfoList = new ArrayList<MenuInfoBean>();
}
