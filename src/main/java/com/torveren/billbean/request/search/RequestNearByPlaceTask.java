/*
 * Fetches places near a location over GET and turns the JSON reply into a NearByPlaceResponse. The
 * base request hands the body text to parse, which reads code first. Only for code S0002 does it
 * read the data array, building a LocationBean from each entry's name, lng and lat. For any other
 * code, data is kept as a plain string.
 */
package com.torveren.billbean.request.search;

import android.text.TextUtils;

import com.torveren.billbean.bean.LocationBean;
import com.torveren.billbean.response.NearByPlaceResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取附近的地点的信息
 */
public class RequestNearByPlaceTask extends BaseGetRequest<NearByPlaceResponse> {
	public RequestNearByPlaceTask(String url, Map<String, String> params,
			Response.Listener<NearByPlaceResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected NearByPlaceResponse parse(String content) throws VolleyError {
		// A null or empty body returns null before any response object is built.
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		Log.i(TAG, "content = " + content);
		NearByPlaceResponse response = null;
		try {
			ArrayList<LocationBean> locationBeanList = new ArrayList<LocationBean>();
			// The response is created before the JSON is read. A malformed body or a missing code
			// field therefore still returns an object, with code left null.
			response = new NearByPlaceResponse();
			JSONObject resultObj = new JSONObject(content);
			String code = resultObj.getString("code");
			response.code = code;
			if (code.equals("S0002")) {
				JSONArray locationArray = resultObj.getJSONArray("data");
				for (int i = 0; i < locationArray.length(); i++) {
					JSONObject tempObj = locationArray.getJSONObject(i);
					LocationBean locationBean = new LocationBean();
					locationBean.location = tempObj.getString("name");
					locationBean.longti = tempObj.getString("lng");
					locationBean.lati = tempObj.getString("lat");
					locationBeanList.add(locationBean);
				}
			} else {
				response.data = resultObj.getString("data");
			}

			// The list is attached only after the loop finishes. If any entry lacks a key, the
			// exception skips this line, and locationList stays the empty list the response
			// started with.
			response.locationList = locationBeanList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
