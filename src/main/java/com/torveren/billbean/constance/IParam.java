/*
 * Fixed default values: a user name, a password, and a longitude and latitude pair held as
 * strings.
 */
package com.torveren.billbean.constance;

/**
 * 关于程序的静态参数
 */
public class IParam {
	 public static final String USER_NAME = "demo_user";
	 public static final String PASSWD = "YOUR_PASSWORD";
	 public static final String LONGTI = "121.533594";//经度
	 public static final String LATI = "31.222986";//纬度
}
