/*
 * Builds a two-level category tree from a GET reply. When "code" is "S0002", each "data" element
 * becomes a CookBookCateBean with a name, an image and CookBookBean entries read from its own
 * "list" array. Each category is then appended to cookBookCateBeanList. Other codes keep "data" as
 * a string. Exceptions are printed and not rethrown.
 */
package com.torveren.billbean.request.cookbook;

import android.text.TextUtils;

import com.torveren.billbean.bean.CookBookBean;
import com.torveren.billbean.bean.CookBookCateBean;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.CookBookCateResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestCookBookCateTask extends BaseGetRequest<CookBookCateResponse> implements IUrl {

    public RequestCookBookCateTask(String url, Map<String, String> params, Response.Listener<CookBookCateResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected CookBookCateResponse parse(String content) throws VolleyError {
        // Returned as null for an empty body, and also for malformed JSON, because the response is
        // only created after the JSON object parses.
        CookBookCateResponse cookBookCateResponse = null;
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);
            try {
                JSONObject resultObj = new JSONObject(content);
                // Created after new JSONObject succeeds. A missing key later on therefore returns
                // a response that has its code set and holds only the categories completed before
                // the failure.
                cookBookCateResponse = new CookBookCateResponse();
                cookBookCateResponse.code = resultObj.getString("code");
                if (cookBookCateResponse.code.equals("S0002")) {
                    JSONArray cookBookCateArr = resultObj.getJSONArray("data");
                    for (int i = 0; i < cookBookCateArr.length(); i++) {
                        JSONObject cookBookCateObj = cookBookCateArr.getJSONObject(i);
                        CookBookCateBean cookBookCateBean = new CookBookCateBean();
                        cookBookCateBean.m_name = cookBookCateObj.getString("m_name");
                        cookBookCateBean.m_img = cookBookCateObj.getString("m_img");

                        JSONArray cookBookArr = cookBookCateObj.getJSONArray("list");
                        for (int j = 0; j < cookBookArr.length(); j++) {
                            JSONObject cookBookObj = cookBookArr.getJSONObject(j);
                            CookBookBean cookBookBean = new CookBookBean();
                            cookBookBean.sm_name = cookBookObj.getString("sm_name");
                            cookBookBean.sm_key = cookBookObj.getString("sm_key");
                            // Assumes cookBookBeanList, and cookBookCateBeanList below, are
                            // non-null. A null list would throw NullPointerException, which the
                            // catch swallows like any parse error.
                            cookBookCateBean.cookBookBeanList.add(cookBookBean);
                        }
                        // A category is added only after all its sub-entries parse, so one bad
                        // sub-entry drops its whole category and every category after it.
                        cookBookCateResponse.cookBookCateBeanList.add(cookBookCateBean);
                    }
                } else {
                    cookBookCateResponse.data = resultObj.getString("data");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cookBookCateResponse;
    }
}
