/*
 * Parses a GET reply into a CouponsListResponse holding the raw code and data. For code "S0002" it
 * also holds one CouponsInfo per array element. Exceptions are logged and swallowed rather than
 * raised as a VolleyError.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.CouponsInfo;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.CouponsListResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestCouponsListTask extends BaseGetRequest<CouponsListResponse> implements IUrl {

    public RequestCouponsListTask(String url, Map<String, String> params,
                                  Response.Listener<CouponsListResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected CouponsListResponse parse(String content) throws VolleyError {
        CouponsListResponse response = null;
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);

            JSONObject resultObj;
            try {
                resultObj = new JSONObject(content);

                String code = resultObj.getString("code");
                String data = resultObj.getString("data");
                // The response is built only after "code" and "data" are read, so unparsable
                // content or a reply lacking either key returns null.
                response =  new CouponsListResponse();
                response.code = code;
                response.data = data;
                // For other codes the response keeps the server's code and the data text, with no
                // coupons added.
                if (code.equals("S0002")) {
                    JSONArray dataArr = resultObj.getJSONArray("data");
                    // Each element needs six keys. Coupons are added as they parse, so a missing
                    // key in the third element returns, through the final return, a response
                    // holding the first two coupons.
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject tempObj = dataArr.getJSONObject(i);
                        CouponsInfo couponsInfo = new CouponsInfo();

                        couponsInfo.setId(tempObj.getString("id"));
                        couponsInfo.setTitle(tempObj.getString("title"));
                        couponsInfo.setFetch_time(tempObj.getString("fetch_time"));
                        couponsInfo.setExpiry_time(tempObj.getString("expiry_time"));
                        couponsInfo.setMoney(tempObj.getString("money"));
                        couponsInfo.setIntro(tempObj.getString("intro"));
                        response.couponsList.add(couponsInfo);
                    }
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
