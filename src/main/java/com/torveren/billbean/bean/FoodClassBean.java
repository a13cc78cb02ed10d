/*
 * Named, imaged group of sub-classes whose list starts empty and is never null.
 */
package com.torveren.billbean.bean;

import java.util.ArrayList;

public class FoodClassBean {

	public String c_name;
	public String c_img;
	public ArrayList<FoodSubClassBean> foodSubClassList = new ArrayList<FoodSubClassBean>();
}
