/*
 * Holds the details of one shop as strings plus a list of image strings. Private fields go through
 * accessors, while agent_fee, promotion_info and imgList are public and used directly. The class
 * does not implement Serializable.
 */
package com.torveren.billbean.bean;

import java.util.ArrayList;

/**
 * 店铺详情
 */
public class MerchantDetail {

	private String id;
	private String shop_name;
	private String logo;
	private String site_name;
	private String cate_txt;
	private String price;
	/**
	 * Text as set; no time parsing is done here.
	 */
	private String serving_time;
	private String phone;
	private String mobile;
	private String city;
	private String address;
	private String description;
	/**
	 * Public and without accessors, so it is set and read as a field.
	 */
	public String agent_fee;
	public String promotion_info;
	/**
	 * Created empty with each object, so callers can add to it at once without a null check; no
	 * setter replaces the list.
	 */
	public ArrayList<String> imgList = new ArrayList<String>();

	public void setId(String id) {
		this.id = id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public void setCate_txt(String cate_txt) {
		this.cate_txt = cate_txt;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getServing_time() {
		return serving_time;
	}

	public void setServing_time(String serving_time) {
		this.serving_time = serving_time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
