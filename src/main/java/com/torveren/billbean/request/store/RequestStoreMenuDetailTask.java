/*
 * Fetches a store menu's details over GET, keeps only its images, and parses the reply into an
 * UploadImageResponse. For code S0002, data is an object whose optional imgs array yields
 * UploadImageBean entries with id and url. Other codes keep data as a string.
 */
package com.torveren.billbean.request.store;

import android.util.Log;

import com.torveren.billbean.bean.UploadImageBean;
import com.torveren.billbean.response.UploadImageResponse;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家中心 -- 菜单详情
 */
public class RequestStoreMenuDetailTask extends BaseGetRequest<UploadImageResponse> {
	public RequestStoreMenuDetailTask(String url, Map<String, String> params,
			Response.Listener<UploadImageResponse> listener) {
		super(url, params, listener);
	}

	@Override
	protected UploadImageResponse parse(String content) throws VolleyError {
		// Only null is rejected here. An empty string reaches the JSON parser, which throws, so
		// the caller gets a response with code null and an empty imgList.
		if (content == null) {
			return null;
		}
		Log.i(TAG, "content = " + content);
		UploadImageResponse response = null;
		ArrayList<UploadImageBean> imgList = new ArrayList<UploadImageBean>();
		try {
			response = new UploadImageResponse();
			JSONObject resultObj = new JSONObject(content);
			String code = resultObj.getString("code");
			response.code = code;
			if (code.equals("S0002")) {
				JSONObject dataObj = resultObj.getJSONObject("data");
				// Without an imgs key the loop is skipped, and imgList ends up empty rather than
				// null.
				if (dataObj.has("imgs")) {
					JSONArray imgArray = dataObj.getJSONArray("imgs");
					for (int i = 0; i < imgArray.length(); i++) {
						JSONObject tempObj = imgArray.getJSONObject(i);
						UploadImageBean bean = new UploadImageBean();
						bean.id = tempObj.getString("id");
						bean.url = tempObj.getString("url");
						imgList.add(bean);
					}
				}
			} else {
				response.data = resultObj.getString("data");
			}

			response.imgList = imgList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
