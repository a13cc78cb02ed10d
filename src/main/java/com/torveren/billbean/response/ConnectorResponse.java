/*
 * Holds a reply's code and string data plus two separate lists, one of ConnectorBuyerBean and one
 * of ConnectorSellerBean entries. Both lists start empty, so an unfilled list reads as zero
 * entries rather than null.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.ConnectorBean;

import java.util.ArrayList;

public class ConnectorResponse {
	public String code;
	public String data;
	public ArrayList<ConnectorBean.ConnectorBuyerBean> buyerList = new ArrayList<ConnectorBean.ConnectorBuyerBean>();
	public ArrayList<ConnectorBean.ConnectorSellerBean> sellerList = new ArrayList<ConnectorBean.ConnectorSellerBean>();
}
