/*
 * Parses the foods of one subclass from a GET reply. For "S0002", each "data" element becomes a
 * FoodSubClassInfoBean with seven string fields, appended to foodSubClassInfoList. Other codes
 * keep "data" as a string. Exceptions are printed and swallowed, so the caller may receive null or
 * a response holding only the foods parsed before a failure.
 */
package com.torveren.billbean.request.cookbook;

import android.text.TextUtils;

import com.torveren.billbean.bean.FoodSubClassInfoBean;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.FoodSubClassResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestFoodSubClassTask extends BaseGetRequest<FoodSubClassResponse> implements IUrl {

    public RequestFoodSubClassTask(String url, Map<String, String> params, Response.Listener<FoodSubClassResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected FoodSubClassResponse parse(String content) throws VolleyError {
        // Returned as null for an empty body, and for malformed JSON, since the response is
        // created only after the JSON object parses.
        FoodSubClassResponse foodSubClassResponse = null;
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);
            try {
                JSONObject resultObj = new JSONObject(content);
                // Created after the JSON parses, so from here on any failure returns this response
                // with whatever was set before the exception.
                foodSubClassResponse = new FoodSubClassResponse();
                foodSubClassResponse.code = resultObj.getString("code");
                if (foodSubClassResponse.code.equals("S0002")) {
                    JSONArray foodSubClassArr = resultObj.getJSONArray("data");
                    for(int i = 0; i < foodSubClassArr.length(); i++){
                        JSONObject foodSubClassObj = foodSubClassArr.getJSONObject(i);
                        FoodSubClassInfoBean foodSubClassBean = new FoodSubClassInfoBean();
                        foodSubClassBean.f_key = foodSubClassObj.getString("f_key");
                        foodSubClassBean.f_name = foodSubClassObj.getString("f_name");
                        foodSubClassBean.f_img = foodSubClassObj.getString("f_img");
                        foodSubClassBean.f_alias = foodSubClassObj.getString("f_alias");
                        foodSubClassBean.f_desc = foodSubClassObj.getString("f_desc");
                        foodSubClassBean.f_avoid= foodSubClassObj.getString("f_avoid");
                        foodSubClassBean.f_suit = foodSubClassObj.getString("f_suit");
                        // All seven keys are required for each item. A missing one ends the loop,
                        // and items added before it remain in the list.
                        foodSubClassResponse.foodSubClassInfoList.add(foodSubClassBean);
                    }

                } else {
                    foodSubClassResponse.data = resultObj.getString("data");
                }

            } catch (Exception e) {
                // Not rethrown, so the caller cannot tell a truncated list from a complete one.
                e.printStackTrace();
            }
        }

        return foodSubClassResponse;
    }
}
