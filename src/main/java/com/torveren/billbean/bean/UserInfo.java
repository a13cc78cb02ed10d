/*
 * Serializable record holding code and data strings alongside profile fields, with the birth date
 * split across byear, bmonth and bday.
 */
package com.torveren.billbean.bean;

import java.io.Serializable;

public class UserInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String code;
	public String data;
	
	public String id;
	public String username;
	public String email;
	public String gender;
	public String intro;
	public String pic;
	
	public String byear;
	public String bmonth;
	public String bday;
	public String type;
}
