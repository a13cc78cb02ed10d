/*
 * Pairs an id with a url string for one uploaded image.
 */
package com.torveren.billbean.bean;

public class UploadImageBean {
	public String id;
	public String url;
}
