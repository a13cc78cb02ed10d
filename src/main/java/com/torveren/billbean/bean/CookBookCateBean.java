/*
 * Named, imaged group of cookbook entries whose list starts empty.
 */
package com.torveren.billbean.bean;

import java.util.ArrayList;

public class CookBookCateBean {

	public String m_name;
	public String m_img;
	public ArrayList<CookBookBean> cookBookBeanList = new ArrayList<CookBookBean>();
}
