/*
 * Holds the code, msg, count and data values as strings.
 */
package com.torveren.billbean.bean;

public class MessageBean {
	public String code;
	public String msg;
	public String count;
	public String data;
}
