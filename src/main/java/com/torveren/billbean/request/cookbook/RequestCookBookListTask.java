/*
 * Parses a list of cookbook entries from a GET reply. For "S0002", each "data" element becomes a
 * CookBookCateSubClassBean with an id, title, image and a single nutrition string, appended to
 * cookBookCateSubClassBeanList. Otherwise "data" is kept as a string. Any exception is wrapped in
 * VolleyError and thrown, so the caller gets either a whole result or an error.
 */
package com.torveren.billbean.request.cookbook;

import android.text.TextUtils;

import com.torveren.billbean.bean.CookBookCateSubClassBean;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.CookBookInfoResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestCookBookListTask extends BaseGetRequest<CookBookInfoResponse> implements IUrl {

    public RequestCookBookListTask(String url, Map<String, String> params, Response.Listener<CookBookInfoResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected CookBookInfoResponse parse(String content) throws VolleyError {
        // Returned as null only for a null or empty body. Every other path returns a filled
        // response or throws.
        CookBookInfoResponse cookBookInfoResponse = null;
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);
            try {
                // Malformed JSON or a missing field fails the request (onErrorResponse).
                cookBookInfoResponse = new CookBookInfoResponse();
                JSONObject resultObj = new JSONObject(content);
                cookBookInfoResponse.code = resultObj.getString("code");
                if (cookBookInfoResponse.code.equals("S0002")) {
                    JSONArray dataArr = resultObj.getJSONArray("data");
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject cookBookObj = dataArr.getJSONObject(i);
                        CookBookCateSubClassBean cookBookInfoBean = new CookBookCateSubClassBean();
                        cookBookInfoBean.b_id = cookBookObj.getString("b_id");
                        cookBookInfoBean.b_title = cookBookObj.getString("b_title");
                        cookBookInfoBean.b_img = cookBookObj.getString("b_img");
                        // Read with getString, so on Android a nested array or object here arrives
                        // as its JSON text rather than failing.
                        cookBookInfoBean.b_nutrition = cookBookObj.getString("b_nutrition");
                        // Assumes cookBookCateSubClassBeanList is non-null. A null list would
                        // throw, and the throw would become a VolleyError below.
                        cookBookInfoResponse.cookBookCateSubClassBeanList.add(cookBookInfoBean);
                    }
                } else {
                    cookBookInfoResponse.data = resultObj.getString("data");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Rethrowing discards the partly built response, so entries parsed before the
                // failure never reach the caller.
                throw new VolleyError(e);
            }
        }

        return cookBookInfoResponse;
    }
}
