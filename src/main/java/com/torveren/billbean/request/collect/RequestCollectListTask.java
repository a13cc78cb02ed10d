/*
 * Turns a GET reply body into a CollectResponse. The JSON "code" is always copied first. When it
 * is "S0002", each element of the "data" array becomes a CollectBean in collectBeanList. Any other
 * code stores "data" as a plain string. Parse errors are printed and swallowed rather than thrown,
 * so the caller may get null, a partly filled response, or a complete one.
 */
package com.torveren.billbean.request.collect;

import android.text.TextUtils;

import com.torveren.billbean.bean.CollectBean;
import com.torveren.billbean.response.CollectResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestCollectListTask extends BaseGetRequest<CollectResponse> {

    public RequestCollectListTask(String url, Map<String, String> params, Response.Listener<CollectResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected CollectResponse parse(String content) throws VolleyError {
        // Stays null when the body is null or empty, so the caller gets null rather than an empty
        // response.
        CollectResponse collectResponse = null;
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);
            try {
                // Created before the JSON is parsed, so malformed content still returns a response
                // object, with no code set, because the exception is caught below.
                collectResponse = new CollectResponse();
                ArrayList<CollectBean> collectBeanList = new ArrayList<>();
                JSONObject resultObj = new JSONObject(content);
                collectResponse.code = resultObj.getString("code");
                if (collectResponse.code.equals("S0002")){
                    JSONArray collectArr = resultObj.getJSONArray("data");
                    for(int i =0; i < collectArr.length(); i++){
                        JSONObject tempObj = collectArr.getJSONObject(i);
                        CollectBean collectBean = new CollectBean();
                        collectBean.id = tempObj.getString("id");
                        collectBean.logo = tempObj.getString("logo");
                        collectBean.shop_name = tempObj.getString("shop_name");
                        collectBean.site_name = tempObj.getString("site_name");
                        collectBean.mobile = tempObj.getString("mobile");
                        collectBean.serving_time = tempObj.getString("serving_time");
                        // Every key is read with getString, which throws when the key is missing.
                        // The catch then skips the assignment of collectBeanList, so items parsed
                        // before the failure are dropped.
                        collectBeanList.add(collectBean);
                    }
                } else {
                    collectResponse.data = resultObj.getString("data");
                }
                // Set on both branches, so a non-"S0002" reply carries an empty list beside its
                // string data.
                collectResponse.collectBeanList = collectBeanList;

            } catch (Exception e) {
                // The exception is not rethrown, so a parsing failure reaches the caller only as a
                // null or incomplete result.
                e.printStackTrace();
            }
        }

        return collectResponse;
    }
}
