/*
 * Serializable key-and-name pair, held as the sm_key and sm_name strings.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;

public class CookBookBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String sm_key;
	public String sm_name;
	
}
