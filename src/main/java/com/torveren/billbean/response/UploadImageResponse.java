/*
 * Filled by RequestStoreMenuDetailTask, which replaces imgList with its own list after parsing.
 */
package com.torveren.billbean.response;

import com.torveren.billbean.bean.UploadImageBean;

import java.util.ArrayList;

public class UploadImageResponse {
	public String code;
	public String data;
	public ArrayList<UploadImageBean> imgList = new ArrayList<UploadImageBean>();
}
