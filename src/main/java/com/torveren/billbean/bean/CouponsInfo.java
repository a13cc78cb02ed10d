/*
 * Describes one coupon as strings with a getter and setter for each field, and implements
 * Serializable so a coupon can be passed as a whole; title is the only field that starts non-null.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponsInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	// Starts empty, so an order without a coupon reads as having none.
	private String title = "";
	private String fetch_time;
	/**
	 * Kept as a string; no comparison with the current time is made in this class.
	 */
	private String expiry_time;
	/**
	 * Kept as the text received; no parsing or rounding happens here.
	 */
	private String money;
	private String intro;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFetch_time() {
		return fetch_time;
	}

	public void setFetch_time(String fetch_time) {
		this.fetch_time = fetch_time;
	}

	public String getExpiry_time() {
		return expiry_time;
	}

	public void setExpiry_time(String expiry_time) {
		this.expiry_time = expiry_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
