/*
 * Parses the merchant list reply into one flat list of MerchantCategory entries, with entries from
 * the open array first and then entries from the rest array. Parse errors are printed and
 * swallowed, so the returned list may hold only the entries read before the failure.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.MerchantCategory;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestMerchantListTask extends
		BaseGetRequest<ArrayList<MerchantCategory>> {

	public RequestMerchantListTask(String url, Map<String, String> params,
			Response.Listener<ArrayList<MerchantCategory>> listener) {
		super(url, params, listener);
		Log.i(TAG, "url =" + url);
	}

	@Override
	protected ArrayList<MerchantCategory> parse(String content)
			throws VolleyError {
		// An empty body and a non-success code both give null.
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		Log.i(TAG, "content = " + content);
		ArrayList<MerchantCategory> merchantList = null;
		try {

			JSONObject jObject = new JSONObject(content);
			String code = jObject.getString("code");
			if (code.equals("S0002")) {
				JSONObject dataObject = jObject.getJSONObject("data");
				// The list exists as soon as the code is S0002, so a success reply with neither
				// open nor rest gives an empty list, not null.
				merchantList = new ArrayList<MerchantCategory>();
				if (dataObject.has("open")) {
					JSONArray openObj = dataObject.getJSONArray("open");
					// Example: open with two shops and rest with one gives three entries, with
					// indices 0 and 1 from open and 2 from rest.
					for (int i = 0; i < openObj.length(); i++) {
						MerchantCategory merchantCategory = new MerchantCategory();
						JSONObject tempObject = openObj.getJSONObject(i);
						merchantCategory.setId(tempObject.getString("id"));
						merchantCategory.setShop_name(tempObject
								.getString("shop_name"));
						merchantCategory
								.setLogo(tempObject.getString("logo"));
						merchantCategory.setSite_name(tempObject
								.getString("site_name"));
						merchantCategory.setCate_id(tempObject
								.getString("cate_id"));
						merchantCategory.setCate_txt(tempObject
								.getString("cate_txt"));
						merchantCategory
								.setPrice(tempObject.getString("price"));
						merchantCategory.setOpt(tempObject.getString("opt"));
						merchantCategory.agent_fee = tempObject.getString("agent_fee");
						// Only open entries read like. Rest entries leave it unset and need no
						// like field in the reply.
						merchantCategory.like = tempObject.getString("like");
						// Each entry is added only after all its fields parse. A failing entry and
						// everything after it are dropped, while earlier ones stay.
						merchantList.add(merchantCategory);
					}
				}

				if (dataObject.has("rest")) {
					JSONArray restObj = dataObject.getJSONArray("rest");
					for (int i = 0; i < restObj.length(); i++) {
						MerchantCategory merchantCategory = new MerchantCategory();
						JSONObject tempObject = restObj.getJSONObject(i);
						merchantCategory.setId(tempObject.getString("id"));
						merchantCategory.setShop_name(tempObject
								.getString("shop_name"));
						merchantCategory
								.setLogo(tempObject.getString("logo"));
						merchantCategory.setSite_name(tempObject
								.getString("site_name"));
						merchantCategory.setCate_id(tempObject
								.getString("cate_id"));
						merchantCategory.setCate_txt(tempObject
								.getString("cate_txt"));
						merchantCategory
								.setPrice(tempObject.getString("price"));
						merchantCategory.setOpt(tempObject.getString("opt"));
						merchantCategory.agent_fee = tempObject.getString("agent_fee");
						merchantList.add(merchantCategory);
					}
				}

			}

		} catch (Exception error) {
			error.printStackTrace();
		}
		return merchantList;
	}

}
