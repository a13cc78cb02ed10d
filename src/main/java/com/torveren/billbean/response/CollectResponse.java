/*
 * Holds a reply's code, its string data, and a CollectBean list that starts empty so parsers can
 * add to it directly.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.CollectBean;

import java.util.ArrayList;

public class CollectResponse {
	public String code;
	public String data;
	public ArrayList<CollectBean> collectBeanList = new ArrayList<CollectBean>();
}
