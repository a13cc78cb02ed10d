/*
 * Holds one row of a nearby-shops list as strings. Most fields are private behind accessors, while
 * agent_fee and like are public and used by direct field access. It does not implement
 * Serializable, so it cannot be put into a Bundle as a Serializable.
 */
package com.torveren.billbean.bean;

/**
 * 附近店铺列表项
 */
public class MerchantCategory {

	private String id;
	private String shop_name;
	private String logo;
	private String site_name;
	private String cate_id;
	private String cate_txt;
	/**
	 * Text as set; nothing here parses it as a number.
	 */
	private String price;
	private String opt;
	/**
	 * Public and without accessors, so it is set and read as a field.
	 */
	public String agent_fee;
	public String like;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_txt() {
		return cate_txt;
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

	public String getOpt() {
		return opt;
	}

	public void setOpt(String opt) {
		this.opt = opt;
	}

}
