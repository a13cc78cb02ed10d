/*
 * Passes a GET reply body through unchanged as a String after logging it, returning null for a
 * body that is null or empty.
 */
package com.torveren.billbean.request.common;

import android.text.TextUtils;

import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

public class RequestCommonGetTask extends BaseGetRequest<String> {

    public RequestCommonGetTask(String url, Map<String, String> params, Response.Listener<String> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected String parse(String content) throws VolleyError {
        // TextUtils.isEmpty treats null and "" alike, so both give a null result instead of an
        // empty string.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Log.i(TAG, "content = " + content);
        return content;
    }
}
