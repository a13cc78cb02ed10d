/*
 * Parses a shop-detail GET response into a ShopDetailResponse. The code is stored first. On code
 * S0002, the fields of data are copied into a ShopDetailBean; any other code keeps the data field
 * as a string. An empty body returns null.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.ShopDetailBean;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.ShopDetailResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class RequestShopDetailTask extends BaseGetRequest<ShopDetailResponse> implements IUrl
{
	public RequestShopDetailTask(String url, Map<String, String> params,
			Response.Listener<ShopDetailResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected ShopDetailResponse parse(String response)
			throws VolleyError {
		if (TextUtils.isEmpty(response)) {
			return null;
		}

		Log.i(TAG, "content = " + response);

		ShopDetailResponse rspBase = null;
		// shopDetailBean stays null unless the code is S0002, so the assignment after the branch
		// sets rspBase.shopDetailBean to null for every other code.
		ShopDetailBean shopDetailBean = null;
		try {
			// A body that is not JSON returns null rather than an empty response.
			JSONObject content = new JSONObject(response);
			rspBase = new ShopDetailResponse();
			String code = content.getString("code");
			rspBase.code = code;
			if (code.equals("S0002")) {
				JSONObject data = content.getJSONObject("data");
				shopDetailBean = new ShopDetailBean();
				// All thirteen fields are required. One missing key throws before the bean is
				// attached, so rspBase comes back with code set and shopDetailBean unset.
				shopDetailBean.id = data.getString("id");
				shopDetailBean.shop_name = data.getString("shop_name");
				shopDetailBean.logo = data.getString("logo");
				shopDetailBean.site_name = data.getString("site_name");
				shopDetailBean.city = data.getString("city");
				shopDetailBean.address = data.getString("address");
				shopDetailBean.phone = data.getString("phone");
				shopDetailBean.mobile = data.getString("mobile");
				shopDetailBean.deliver_desc = data.getString("deliver_desc");
				shopDetailBean.serving_time = data.getString("serving_time");
				shopDetailBean.agent_fee = data.getString("agent_fee");
				shopDetailBean.description = data.getString("description");
				shopDetailBean.promotion_info = data.getString("promotion_info");
			} else {
				rspBase.data = content.getString("data");
			}
			rspBase.shopDetailBean = shopDetailBean;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rspBase;
	}
}
