/*
 * Summary record of one order: shop, item count, creation time, total, status and shipping fields,
 * all as strings.
 */
package com.torveren.billbean.bean;

public class OrderBean {
	public String order_id;
	public String shop_name;
	public String shop_id;
	public String tostr;
	public String itemnum;
	public String createtime;
	public String total_amount;
	public String status;
	public String ship_name;
	public String ship_mobile;
	public String ship_tel;
	public String ship_addr;
	public String ship_time;
	
	/**
	 * Omits every ship_ field and prints status under the label status_tip, so log output shows
	 * that name rather than the field's.
	 */
	@Override
	public String toString() {
		return "OrderBean [order_id=" + order_id + ", shop_name=" + shop_name
				+ ", shop_id=" + shop_id + ", tostr=" + tostr + ", itemnum="
				+ itemnum + ", createtime=" + createtime + ", total_amount="
				+ total_amount + ", status_tip=" + status + "]";
	}
	
}
