/*
 * Serializable holder of one cookbook entry's id, title, image and nutrition text.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;

public class CookBookCateSubClassBean implements Serializable {

	/**
	 * A fixed nonzero id; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -7975931952201179101L;
	public String b_id;
	public String b_title;
	public String b_img;
	public String b_nutrition;
	
}
