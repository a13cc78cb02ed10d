/*
 * Sends a GET request for adding coupons and returns the reply body as plain text.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

public class RequestCouponsAddTask extends BaseGetRequest<String> {

    public RequestCouponsAddTask(String url, Map<String, String> params,
                                 Response.Listener<String> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected String parse(String content) throws VolleyError {
        // An empty or null body is reported as null. A non-empty body is logged and passed on as
        // it arrived.
        if (TextUtils.isEmpty(content)) {
            content = null;
        } else {
            Log.i(TAG, "content = " + content);
        }
        return content;
    }
}
