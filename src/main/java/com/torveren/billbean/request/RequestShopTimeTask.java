/*
 * Reads a GET response whose data is an array of objects and returns the "t" string of each entry,
 * in array order.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.constance.IUrl;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestShopTimeTask extends BaseGetRequest<ArrayList<String>> implements IUrl
{
	public RequestShopTimeTask(String url, Map<String, String> params,
			Response.Listener<ArrayList<String>> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected ArrayList<String> parse(String response)
			throws VolleyError {
		if (TextUtils.isEmpty(response)) {
			return null;
		}

		Log.i(TAG, "content = " + response);

		// The list is created before parsing. Any code other than S0002, a body that is not JSON,
		// or a failure partway through the array returns an empty or partly filled list rather
		// than null; only an empty body returns null.
		ArrayList<String> timeList = new ArrayList<String>();
		try {
			JSONObject content = new JSONObject(response);
			String code = content.getString("code");
			if (code.equals("S0002")) {
				JSONArray jsonArray = content.getJSONArray("data");
				JSONObject item;
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.getJSONObject(i);
					timeList.add(item.getString("t"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return timeList;
	}
}
