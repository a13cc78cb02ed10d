/*
 * Parses one merchant's detail reply into a MerchantDetail, copying the shop fields and collecting
 * picture URLs from the pics array. Every exception is wrapped in a VolleyError instead of being
 * swallowed, while a non-success code gives null without an error.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.MerchantDetail;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestMerchantDetailTask extends BaseGetRequest<MerchantDetail> {

    public RequestMerchantDetailTask(String url,
                                     HashMap<String, String> params, Response.Listener<MerchantDetail> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected MerchantDetail parse(String content) throws VolleyError {
        MerchantDetail merchantDetail = null;

        // An empty body gives null without error, the same as a non-success code.
        if (TextUtils.isEmpty(content)) {
            return merchantDetail;
        }
        Log.i(TAG, "content = " + content);
        try {
            JSONObject contentJSON = new JSONObject(content);
            String code = contentJSON.getString("code");
            // Any code other than S0002 skips all reading and returns null, so callers cannot tell
            // it apart from an empty body.
            if (code.equals("S0002")) {
                JSONObject dataObject = contentJSON.getJSONObject("data");

                // A missing field fails the request (onErrorResponse).
                merchantDetail = new MerchantDetail();
                merchantDetail.setId(dataObject.getString("id"));
                merchantDetail.setShop_name(dataObject.getString("shop_name"));
                merchantDetail.setLogo(dataObject.getString("logo"));
                merchantDetail.setSite_name(dataObject.getString("site_name"));
                merchantDetail.setCate_txt(dataObject.getString("cate_txt"));
                merchantDetail.setPrice(dataObject.getString("price"));
                // agent_fee and promotion_info are public fields set directly, not through
                // setters.
                merchantDetail.agent_fee = dataObject.getString("agent_fee");
                merchantDetail.setServing_time(dataObject.getString("serving_time"));
                merchantDetail.setPhone(dataObject.getString("phone"));
                merchantDetail.setMobile(dataObject.getString("mobile"));
                merchantDetail.setCity(dataObject.getString("city"));
                merchantDetail.setAddress(dataObject.getString("address"));
                merchantDetail.setDescription(dataObject.getString("description"));
                merchantDetail.promotion_info = dataObject.getString("promotion_info");
                // pics is first read as text only to test for emptiness. An empty string means no
                // pictures, while a non-empty value must be an array or getJSONArray throws.
                // Example: pics "" gives an empty imgList, and pics [{"img":"a"},{"img":"b"}]
                // gives [a, b].
                String img = dataObject.getString("pics");
                Log.i(TAG, "img = " + img);
                if (!TextUtils.isEmpty(img)) {
                    JSONArray imgArray = dataObject.getJSONArray("pics");

                    // imgList keeps the server's order. A bad entry fails the request.
                    for (int j = 0; j < imgArray.length(); j++) {
                        JSONObject picsObject = imgArray.getJSONObject(j);
                        merchantDetail.imgList
                                .add(picsObject.getString("img"));
                    }
                }
            }

        } catch (Exception error) {
            error.printStackTrace();
            throw new VolleyError(error);
        }

        return merchantDetail;
    }
}
