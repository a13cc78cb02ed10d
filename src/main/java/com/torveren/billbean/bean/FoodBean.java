/*
 * Serializable key-and-name pair, held as the f_key and f_name strings.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;

public class FoodBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String f_key;
	public String f_name;
}
