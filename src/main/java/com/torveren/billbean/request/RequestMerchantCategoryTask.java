/*
 * Reads the merchant category reply and returns the names stored under keys 1 to 7 of its data
 * object as a list. An empty body gives null.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMerchantCategoryTask extends
        BaseGetRequest<ArrayList<String>> {

    public RequestMerchantCategoryTask(String url, Map<String, String> params,
                                       Response.Listener<ArrayList<String>> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected ArrayList<String> parse(String content) throws VolleyError {
        ArrayList<String> cateList = null;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Log.i(TAG, "content = " + content);
        // The list is built before the code check, but a non-success code returns null rather than
        // this empty list. Callers therefore see null for both empty and refused replies.
        cateList = new ArrayList<String>();
        try {
            JSONObject jObject = new JSONObject(content);
            String code = jObject.getString("code");
            // A non-success code gives null. A JSON error fails the request.
            if (!code.equals("S0002")) {
                return null;
            }
            JSONObject dataObject = jObject.getJSONObject("data");
            // List order follows the keys, so index 0 holds key "1". All seven keys are needed.
            cateList.add(dataObject.getString("1"));
            cateList.add(dataObject.getString("2"));
            cateList.add(dataObject.getString("3"));
            cateList.add(dataObject.getString("4"));
            cateList.add(dataObject.getString("5"));
            cateList.add(dataObject.getString("6"));
            // Keys beyond "7" are ignored, so data with eight entries still yields seven names.
            cateList.add(dataObject.getString("7"));

        } catch (JSONException error) {
            error.printStackTrace();
            // Only JSONException is wrapped here. Other runtime exceptions leave parse uncaught.
            throw new VolleyError(error);
        }

        return cateList;
    }

}
