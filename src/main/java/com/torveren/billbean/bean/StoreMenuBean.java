/*
 * Serializable id-and-name pair for one store menu entry.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;

public class StoreMenuBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}
