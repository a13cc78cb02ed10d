/*
 * Serializable full record of one food: scalar text fields, a list of image strings, and lists of
 * three small nested record types. Every list starts empty rather than null. The nested types are
 * Serializable as well, because Java serialization of this object also writes every list element
 * and fails on any element that is not serializable.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodDetailBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String f_key;
	public String f_name;
	public String f_desc;
	public String f_alias;
	public String f_suit;
	public String f_avoid;
	
	public ArrayList<String> f_img = new ArrayList<String>();

	public ArrayList<Effect> effectList = new ArrayList<Effect>();
	
	public ArrayList<Nutrition> nutritionList = new ArrayList<Nutrition>();
	
	/**
	 * The suit list and the avoid list share the Restraint type and differ only by the field that
	 * holds them.
	 */
	public ArrayList<Restraint> suitList = new ArrayList<Restraint>();
	
	public ArrayList<Restraint> avoidList = new ArrayList<Restraint>();
	
	public static final class Effect implements Serializable{
		private static final long serialVersionUID = 1L;
		public String ef_name;
		public String ef_content;
	}
	
	/**
	 * Name, unit and content are all kept as strings, so no numeric parsing happens here.
	 */
	public static final class Nutrition implements Serializable{
		private static final long serialVersionUID = 1L;
		public String nf_name;
		public String nf_unit;
		public String nf_cont;
	}
	
	public static final class Restraint implements Serializable{
		private static final long serialVersionUID = 1L;
		public String rf_name;
		public String rf_content;
	}
}
