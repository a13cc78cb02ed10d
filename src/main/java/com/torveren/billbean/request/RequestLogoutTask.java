/*
 * Parses the logout reply and returns its data member as a string, turning the statistics switch
 * off when the code is S0002. An empty body gives null. A parse error is printed and swallowed,
 * and the result is then whatever was read before it.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bihelper.BIHelper;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * 注销请求
 *
 */
public class RequestLogoutTask extends BaseGetRequest<String> implements IUrl {

    public RequestLogoutTask(String url, Map<String, String> params, Response.Listener<String> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected String parse(String content) throws VolleyError {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Log.i(TAG, "content = " + content);
        String contentStr = null;

        try {
            JSONObject jObject = new JSONObject(content);
            String code = jObject.getString("code");
            // The data member is returned for every code, so callers also get the server's text
            // when the logout is refused.
            contentStr = jObject.getString("data");
            if (code.equals("S0002")) {
                BIHelper.setBISwitcher(GlobalConfig.mGlobalContext, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentStr;
    }
}
