/*
 * Turns the JSON body of an order-detail GET response into an OrderDetailResponse. The "code"
 * field is always stored first. Only when that code equals S0002 does parse build an
 * OrderDetailBean from data.order, add one ItemBean per entry of data.items, attach a CouponsInfo,
 * and append any data.action entries as OrderActionBean objects. For any other code, the "data"
 * field is stored as a string instead.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.CouponsInfo;
import com.torveren.billbean.bean.ItemBean;
import com.torveren.billbean.bean.OrderActionBean;
import com.torveren.billbean.bean.OrderDetailBean;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.OrderDetailResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestOrderDetailTask extends BaseGetRequest<OrderDetailResponse> implements IUrl
{
	public RequestOrderDetailTask(String url, Map<String, String> params,
			Response.Listener<OrderDetailResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected OrderDetailResponse parse(String response)
			throws VolleyError {
		// An empty or null body returns null before anything is logged or created.
		if (TextUtils.isEmpty(response)) {
			return null;
		}

		Log.i(TAG, "content = " + response);

		OrderDetailResponse rspBase = null;
		// A body that is not JSON returns null. After that point rspBase already exists, so a
		// later failure, such as a missing key, returns it with code set but orderDetailBean
		// unset.
		try {
			JSONObject content = new JSONObject(response);
			rspBase = new OrderDetailResponse();
			String code = content.getString("code");
			rspBase.code = code;
			if (code.equals("S0002")) {
				JSONObject data = content.getJSONObject("data");
				JSONObject orderJson = data.getJSONObject("order");
				OrderDetailBean orderDetailBean = new OrderDetailBean();
				// Each getString throws if its key is absent, which stops the parsing of the whole
				// order; user_pic is the only order field that may be missing.
				orderDetailBean.order_id = orderJson.getString("order_id");
				orderDetailBean.uid = orderJson.getString("uid");
				orderDetailBean.shop_name = orderJson.getString("shop_name");
				orderDetailBean.shop_id = orderJson.getString("shop_id");
				orderDetailBean.ship_name = orderJson.getString("ship_name");
				orderDetailBean.ship_time = orderJson.getString("ship_time");
				orderDetailBean.ship_addr = orderJson.getString("ship_addr");
				orderDetailBean.ship_mobile = orderJson.getString("ship_mobile");
				orderDetailBean.createtime = orderJson.getString("createtime");
				orderDetailBean.final_amount = orderJson.getString("final_amount");
				orderDetailBean.status = orderJson.getString("status");
				orderDetailBean.shop_logo = orderJson.getString("shop_logo");
				orderDetailBean.shop_phone = orderJson.getString("shop_phone");
				orderDetailBean.pay = orderJson.getString("pay");
				orderDetailBean.cost_freight = orderJson.getString("cost_freight");
				orderDetailBean.order_desc = orderJson.getString("order_desc");
				if (orderJson.has("user_pic")) {
					orderDetailBean.user_pic = orderJson.getString("user_pic");
				}
				
				// The items array is required, and each entry becomes one ItemBean appended in
				// array order.
				JSONArray itemList = data.getJSONArray("items");
				JSONObject itemTemp;
				for (int i = 0; i < itemList.length(); i++) {
					itemTemp = itemList.getJSONObject(i);
					ItemBean itemBean = new ItemBean();
					itemBean.item_id = itemTemp.getString("item_id");
					itemBean.name = itemTemp.getString("name");
					itemBean.price = itemTemp.getString("price");
					itemBean.nums = itemTemp.getString("nums");
					itemBean.amount = itemTemp.getString("amount");
					itemBean.img = itemTemp.getString("img");
					orderDetailBean.itemList.add(itemBean);
				}
				
				// The title starts as an empty string, so a CouponsInfo is attached even when
				// there is no coupon. Its other fields are read only when coupons exists and its
				// title is non-empty.
				CouponsInfo couponsInfo = new CouponsInfo();
				couponsInfo.setTitle("");
				if (data.has("coupons")) {
					JSONObject couponsTemp = data.getJSONObject("coupons");
					if (!couponsTemp.getString("title").equals("")) {
						couponsInfo.setTitle(couponsTemp.getString("title"));
						couponsInfo.setFetch_time(couponsTemp.getString("fetch_time"));
						couponsInfo.setExpiry_time(couponsTemp.getString("expiry_time"));
						couponsInfo.setMoney(couponsTemp.getString("money"));
						couponsInfo.setIntro(couponsTemp.getString("intro"));
					}
				}
				orderDetailBean.couponsInfo = couponsInfo;
				// The action array is optional; when present, each entry adds one OrderActionBean.
				if (data.has("action")) {
					JSONArray actionList = data.getJSONArray("action");
					JSONObject actionTemp;
					for (int i = 0; i < actionList.length(); i++) {
						actionTemp = actionList.getJSONObject(i);
						OrderActionBean orderActionBean = new OrderActionBean();
						orderActionBean.order_msg = actionTemp.getString("order_msg");
						orderActionBean.order_act = actionTemp.getString("order_act");
						Log.i(TAG, "order_msg = " + orderActionBean.order_msg);
						Log.i(TAG, "order_act = " + orderActionBean.order_act);
						orderDetailBean.actionList.add(orderActionBean);
					}
				}

				// The bean is attached only after every required part has parsed.
				rspBase.orderDetailBean = orderDetailBean;
			} else {
				rspBase.data = content.getString("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rspBase;
	}
}
