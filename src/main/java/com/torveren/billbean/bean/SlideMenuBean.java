/*
 * Pairs an int id with a display text for one side-menu entry, with a getter and setter for each.
 */
package com.torveren.billbean.bean;

/**
 * 侧滑菜单项：图标资源id和文字
 */
public class SlideMenuBean {

	private int id;
	private String msg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
