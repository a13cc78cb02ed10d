/*
 * Sends a POST request and returns the "data" string of the JSON response. It returns null when
 * the body is not JSON or lacks either code or data.
 */
package com.torveren.billbean.request;

import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BasePostRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class RequestVerifyCodeTask extends BasePostRequest<String>
{
	public RequestVerifyCodeTask(String url, Map<String, String> params,
			Response.Listener<String> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected String parse(String response) throws VolleyError {
		Log.i(TAG, "content = " + response);

		// No code value is compared, so data is returned for every code.
		String data = null;
		try {
			JSONObject content = new JSONObject(response);
			// the code is not used, but a response without it is rejected
			content.getString("code");
			data = content.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}
}
