/*
 * Carries one goods item as public string fields plus an int count; since the fields are public,
 * callers may read or write them directly as well as through the few getters and setters. It
 * implements Serializable, so a whole item, count included, can go through Java serialization.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;

/**
 * 商品；amount is how many of it the basket or cart holds
 */
public class Commodity implements Serializable {

	/**
	 * Must match on both sides for deserialization to succeed; changing it breaks reading earlier
	 * serialized items.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String cate_id;
	public String shop_id;
	public String title;
	/**
	 * Held as text, so any arithmetic on the price has to parse it first; this class does no
	 * parsing.
	 */
	public String price;
	public String hits;
	public String likes;
	public String comments;
	public String status;
	public String ordid;
	public String rank;
	public String buy_count;
	public String buy_m_count;
	public String rating;
	public String store;
	public String freeze;
	public String f_img;
	public String f_key;
	/**
	 * The only numeric field, and it has no setter, so it is written directly; a new instance
	 * starts at 0.
	 */
	public int amount;

	public String getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}

	public void setBuy_m_count(String buy_m_count) {
		this.buy_m_count = buy_m_count;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public void setFreeze(String freeze) {
		this.freeze = freeze;
	}

}
