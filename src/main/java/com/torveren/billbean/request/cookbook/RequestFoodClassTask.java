/*
 * Builds a food category tree from a GET reply. When "code" is "S0002", each "data" element
 * becomes a FoodClassBean with a name, an image and FoodSubClassBean entries from its "list"
 * array. Each category is then added to foodClassList. Other codes keep "data" as a string. Any
 * exception is wrapped in VolleyError and thrown, so no partial tree is returned.
 */
package com.torveren.billbean.request.cookbook;

import android.text.TextUtils;

import com.torveren.billbean.bean.FoodClassBean;
import com.torveren.billbean.bean.FoodSubClassBean;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.FoodClassResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestFoodClassTask extends BaseGetRequest<FoodClassResponse> implements IUrl {

    public RequestFoodClassTask(String url, Map<String, String> params, Response.Listener<FoodClassResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected FoodClassResponse parse(String content) throws VolleyError {
        // Stays null only for a null or empty body; other inputs give a response or an exception.
        FoodClassResponse foodClassResponse = null;
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);
            try {
                JSONObject resultObj = new JSONObject(content);
                // Malformed input fails the request (onErrorResponse).
                foodClassResponse = new FoodClassResponse();
                foodClassResponse.code = resultObj.getString("code");
                if (foodClassResponse.code.equals("S0002")) {
                    JSONArray foodCateArr = resultObj.getJSONArray("data");
                    for (int i = 0; i < foodCateArr.length(); i++) {
                        JSONObject foodCateObj = foodCateArr.getJSONObject(i);
                        FoodClassBean foodClassBean = new FoodClassBean();
                        foodClassBean.c_name = foodCateObj.getString("c_name");
                        foodClassBean.c_img = foodCateObj.getString("c_img");

                        // Required for each category. If it is missing, the request fails.
                        JSONArray foodArr = foodCateObj.getJSONArray("list");
                        for (int j = 0; j < foodArr.length(); j++) {
                            JSONObject foodObj = foodArr.getJSONObject(j);
                            FoodSubClassBean foodSubClassBean = new FoodSubClassBean();
                            // Each sub-item needs both "sc_name" and "sc_key". A missing one fails
                            // the whole request, not just this category.
                            foodSubClassBean.sc_name = foodObj.getString("sc_name");
                            foodSubClassBean.sc_key = foodObj.getString("sc_key");
                            foodClassBean.foodSubClassList.add(foodSubClassBean);
                        }

                        // Appended only after all its sub-items parse, though with the rethrow
                        // below a failure discards the whole response anyway.
                        foodClassResponse.foodClassList.add(foodClassBean);
                    }

                } else {
                    foodClassResponse.data = resultObj.getString("data");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The original exception is kept as the cause of the VolleyError.
                throw new VolleyError(e);
            }
        }

        return foodClassResponse;
    }
}
