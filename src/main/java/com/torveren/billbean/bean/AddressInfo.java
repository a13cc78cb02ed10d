/*
 * Holds one delivery address as plain strings, filled through setters and read back through
 * getters; it implements Serializable, so a whole instance can be written and read through Java
 * serialization.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {

	/**
	 * Must match between the writing and reading side for deserialization to succeed; changing it
	 * makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String uid;
	private String consignee;
	private String address;
	private String zip;
	private String mobile;
	private String tel;
	/**
	 * Stored as the string given; this class never interprets it.
	 */
	private String if_default;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIf_default() {
		return if_default;
	}

	public void setIf_default(String if_default) {
		this.if_default = if_default;
	}

}
