/*
 * Fetches a store's menu list over GET and parses the JSON reply into a StoreMenuResponse. For
 * code S0002, each data entry becomes a StoreMenuBean with id and name; otherwise data is kept as
 * a string.
 */
package com.torveren.billbean.request.store;

import android.text.TextUtils;

import com.torveren.billbean.bean.StoreMenuBean;
import com.torveren.billbean.response.StoreMenuResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家中心 -- 我的菜单
 */
public class RequestStoreMenuTask extends BaseGetRequest<StoreMenuResponse> {
	public RequestStoreMenuTask(String url, Map<String, String> params,
			Response.Listener<StoreMenuResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected StoreMenuResponse parse(String content) throws VolleyError {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		Log.i(TAG, "content = " + content);
		StoreMenuResponse response = null;
		try {
			response = new StoreMenuResponse();

			JSONObject resultObj = new JSONObject(content);
			// getString throws if code is absent. The catch below prints the error, and the
			// response returns with code null and an empty menuList.
			String code = resultObj.getString("code");
			response.code = code;
			if (code.equals("S0002")) {
				JSONArray dataArr = resultObj.getJSONArray("data");
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject tempObj = dataArr.getJSONObject(i);
					StoreMenuBean bean = new StoreMenuBean();
					bean.id = tempObj.getString("id");
					bean.name = tempObj.getString("name");
					response.menuList.add(bean);
				}
			} else {
				// Here data is read as a string, so menuList stays empty for any code other than
				// S0002.
				response.data = resultObj.getString("data");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
