/*
 * Turns a paged order-list GET response into an OrderListResponse. The code is stored first. When
 * the code ends with S0002, the count and page strings are stored and one OrderBean is added per
 * entry of data.data. Any other code stores the data field as a string, and an empty body returns
 * null.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.OrderBean;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.OrderListResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestOrderListTask extends BaseGetRequest<OrderListResponse> implements IUrl
{
	public RequestOrderListTask(String url, Map<String, String> params,
			Response.Listener<OrderListResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected OrderListResponse parse(String response)
			throws VolleyError {
		if (TextUtils.isEmpty(response)) {
			return null;
		}

		Log.i(TAG, "content = " + response);

		OrderListResponse rspBase = null;
		// A body that is not JSON returns null; a failure after rspBase is created returns it
		// partly filled.
		try {
			JSONObject content = new JSONObject(response);
			rspBase = new OrderListResponse();
			String code = content.getString("code");
			rspBase.code = code;
			// endsWith matches S0002 itself and also any longer code ending in it, e.g. XS0002.
			if (code.endsWith("S0002")) {
				JSONObject data = content.getJSONObject("data");
				String count = data.getString("count");
				String page = data.getString("page");
				rspBase.count = count;
				rspBase.page = page;
				// The orders sit at data.data. Each entry's first eight fields are required, so a
				// missing one stops the loop and leaves only the orders already added in
				// orderList.
				JSONArray jsonArray = data.getJSONArray("data");
				JSONObject temp;
				for (int i = 0; i < jsonArray.length(); i++) {
					temp = jsonArray.getJSONObject(i);
					OrderBean orderBean = new OrderBean();
					orderBean.order_id = temp.getString("order_id");
					orderBean.shop_name = temp.getString("shop_name");
					orderBean.shop_id = temp.getString("shop_id");
					orderBean.tostr = temp.getString("tostr");
					orderBean.itemnum = temp.getString("itemnum");
					orderBean.createtime = temp.getString("createtime");
					orderBean.total_amount = temp.getString("total_amount");
					orderBean.status = temp.getString("status");
					// The five ship_ fields are optional and are left untouched when absent.
					if (temp.has("ship_addr")) {
						orderBean.ship_addr = temp.getString("ship_addr");
					}
					if (temp.has("ship_mobile")) {
						orderBean.ship_mobile = temp.getString("ship_mobile");
					}
					if (temp.has("ship_tel")) {
						orderBean.ship_tel = temp.getString("ship_tel");
					}
					if (temp.has("ship_time")) {
						orderBean.ship_time = temp.getString("ship_time");
					}
					if (temp.has("ship_name")) {
						orderBean.ship_name = temp.getString("ship_name");
					}
					rspBase.orderList.add(orderBean);
				}
			} else {
				rspBase.data = content.getString("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rspBase;
	}
}
