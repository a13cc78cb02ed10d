/*
 * Holds one cookbook entry's id, title and image, plus several lists of text lines.
 */
package com.torveren.billbean.bean;

import java.util.ArrayList;

public class CookBookDetailBean {

	public String b_id;
	public String b_title;
	public String b_img;
	/**
	 * All five lists start empty, so callers can append lines without a null check.
	 */
	public ArrayList<String> nutritionList = new ArrayList<String>();
	public ArrayList<String> foodList = new ArrayList<String>();
	public ArrayList<String> tagList = new ArrayList<String>();
	public ArrayList<String> contentList = new ArrayList<String>();
	public ArrayList<String> tipsList = new ArrayList<String>();
}
