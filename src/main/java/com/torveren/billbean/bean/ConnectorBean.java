/*
 * Groups two static nested holders, one for a buyer's profile strings and one for a seller's shop
 * strings; the outer class itself has no fields.
 */
package com.torveren.billbean.bean;

public class ConnectorBean {

	public static class ConnectorBuyerBean{
		public String id;
		public String username;
		public String gender;
		public String intro;
		public String pic;
	}
	
	public static class ConnectorSellerBean{
		public String id;
		public String shop_name;
		public String site_name;
		public String logo;
		public String serving_time;
		public String mobile;
		public String cate_txt;
	}
	
}
