/*
 * Returns the reply body of a menu edit request unparsed, so checking the code is left to the
 * caller.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BasePostRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

public class RequestMenuEditTask extends BasePostRequest<String> {

    public RequestMenuEditTask(String url, Map<String, String> params,
                               Response.Listener<String> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected String parse(String content) throws VolleyError {
        // An empty body gives null instead of an empty string.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Log.i(TAG, "content = " + content);
        return content;
    }

}
