/*
 * Sends a GET request and passes the logged response body back unchanged as a String. An empty or
 * null body returns null.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

public class RequestRelateActionTask extends BaseGetRequest<String>
{
	public RequestRelateActionTask(String url, Map<String, String> params,
			Response.Listener<String> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected String parse(String response)
			throws VolleyError {
		if (TextUtils.isEmpty(response)) {
			return null;
		}

		Log.i(TAG, "content = " + response);

		return response;
	}
}
