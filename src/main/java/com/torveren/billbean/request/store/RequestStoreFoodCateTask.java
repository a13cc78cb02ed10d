/*
 * Fetches a store's food categories over GET and parses the JSON reply into a
 * StoreFoodCateResponse. For code S0002, each element of the data array becomes a FoodSubClassBean
 * holding sc_name and sc_key. Any other code keeps data as a string.
 */
package com.torveren.billbean.request.store;

import android.text.TextUtils;

import com.torveren.billbean.bean.FoodSubClassBean;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.StoreFoodCateResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家中心 -- 餐品分类
 */
public class RequestStoreFoodCateTask extends BaseGetRequest<StoreFoodCateResponse> implements IUrl {
	public RequestStoreFoodCateTask(String url, Map<String, String> params,
			Response.Listener<StoreFoodCateResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected StoreFoodCateResponse parse(String content) throws VolleyError {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		Log.i(TAG, "content = " + content);
		StoreFoodCateResponse response = null;
		try {
			// Built before parsing, so a body without a code field still returns a response whose
			// code is null.
			response = new StoreFoodCateResponse();

			JSONObject resultObj = new JSONObject(content);
			String code = resultObj.getString("code");
			response.code = code;
			if (code.equals("S0002")) {
				JSONArray dataArr = resultObj.getJSONArray("data");
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject tempObj = dataArr.getJSONObject(i);
					FoodSubClassBean bean = new FoodSubClassBean();
					bean.sc_name = tempObj.getString("sc_name");
					bean.sc_key = tempObj.getString("sc_key");
					// Beans go straight into the response's pre-built list. If a later element
					// lacks a key, the exception leaves the earlier ones in place, and it is only
					// printed.
					response.foodList.add(bean);
				}
			} else {
				response.data = resultObj.getString("data");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
