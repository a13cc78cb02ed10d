/*
 * Parses one food's details from a GET reply into a FoodDetailBean. For "S0002", the "data" object
 * must provide the key, name, an "f_img" array of {"img"} objects, four text fields, "effect" and
 * "nutrition" values, and a "restraint" object. That object's optional "suit" and "avoid" arrays
 * fill suitList and avoidList. Other codes keep "data" as a string. Any exception is wrapped in
 * VolleyError and thrown, so the caller gets either a full result or an error.
 */
package com.torveren.billbean.request.cookbook;

import android.text.TextUtils;

import com.torveren.billbean.bean.FoodDetailBean;
import com.torveren.billbean.response.FoodDetailResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestFoodDetailTask extends BaseGetRequest<FoodDetailResponse> {

    public RequestFoodDetailTask(String url, Map<String, String> params, Response.Listener<FoodDetailResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected FoodDetailResponse parse(String content) throws VolleyError {
        // Stays null only for a null or empty body.
        FoodDetailResponse foodDetailResponse = null;
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);
            try {
                // Malformed JSON or a missing field fails the request (onErrorResponse).
                foodDetailResponse = new FoodDetailResponse();
                // Built before the code is checked so it can be attached on both branches below.
                FoodDetailBean foodDetailBean = new FoodDetailBean();

                JSONObject resultObj = new JSONObject(content);
                foodDetailResponse.code = resultObj.getString("code");
                if (foodDetailResponse.code.equals("S0002")) {
                    JSONObject dataObj = resultObj.getJSONObject("data");
                    foodDetailBean.f_key = dataObj.getString("f_key");
                    foodDetailBean.f_name = dataObj.getString("f_name");

                    // Required with no has() check. An empty array is allowed and leaves f_img
                    // empty.
                    JSONArray imgArray = dataObj.getJSONArray("f_img");
                    for(int i = 0; i < imgArray.length(); i++){
                        JSONObject tempObj = imgArray.getJSONObject(i);
                        // Only the "img" field of each image object is kept, in array order.
                        foodDetailBean.f_img.add(tempObj.getString("img"));
                    }

                    foodDetailBean.f_alias = dataObj.getString("f_alias");
                    foodDetailBean.f_desc = dataObj.getString("f_desc");
                    foodDetailBean.f_avoid = dataObj.getString("f_avoid");
                    foodDetailBean.f_suit = dataObj.getString("f_suit");

                    // There is no has() check, so a missing "effect" key throws and fails the
                    // request; a "" value just skips the section.
                    if(!TextUtils.isEmpty(dataObj.getString("effect"))) {
                        JSONArray effectArr = dataObj.getJSONArray("effect");
                        for (int i = 0; i < effectArr.length(); i++) {
                            JSONObject tempObj = effectArr.getJSONObject(i);
                            FoodDetailBean.Effect effect = new FoodDetailBean.Effect();
                            effect.ef_name = tempObj.getString("ef_name");
                            effect.ef_content = tempObj.getString("ef_content");
                            foodDetailBean.effectList.add(effect);
                        }
                    }

                    // Follows the same rule as "effect": the key must exist, and "" skips the
                    // section.
                    if(!TextUtils.isEmpty(dataObj.getString("nutrition"))){
                        JSONArray nutritionArr = dataObj.getJSONArray("nutrition");
                        for(int i = 0; i < nutritionArr.length(); i++){
                            JSONObject tempObj = nutritionArr.getJSONObject(i);
                            FoodDetailBean.Nutrition nutrition = new FoodDetailBean.Nutrition();
                            nutrition.nf_name = tempObj.getString("nf_name");
                            nutrition.nf_unit = tempObj.getString("nf_unit");
                            // All three nutrition fields are read as strings, so a numeric value
                            // on Android arrives as its text form.
                            nutrition.nf_cont = tempObj.getString("nf_cont");
                            foodDetailBean.nutritionList.add(nutrition);
                        }
                    }

                    // "restraint" must be present as an object. Its two inner keys are guarded by
                    // has() and an empty check, so either may be absent or "".
                    JSONObject restraintObj = dataObj.getJSONObject("restraint");
                    // For example, {"suit":"","avoid":[{"rf_name":"a","rf_content":"b"}]} leaves
                    // suitList empty and adds one entry to avoidList.
                    if(restraintObj.has("suit") && !TextUtils.isEmpty(restraintObj.getString("suit"))) {

                        JSONArray suitArr = restraintObj.getJSONArray("suit");
                        for (int i = 0; i < suitArr.length(); i++) {
                            JSONObject tempObj = suitArr.getJSONObject(i);
                            FoodDetailBean.Restraint restraint = new FoodDetailBean.Restraint();
                            restraint.rf_name = tempObj.getString("rf_name");
                            restraint.rf_content = tempObj.getString("rf_content");
                            foodDetailBean.suitList.add(restraint);
                        }
                    }
                    if(restraintObj.has("avoid") && !TextUtils.isEmpty(restraintObj.getString("avoid"))) {

                        JSONArray avoidArr = restraintObj.getJSONArray("avoid");
                        for (int i = 0; i < avoidArr.length(); i++) {
                            JSONObject tempObj = avoidArr.getJSONObject(i);
                            FoodDetailBean.Restraint restraint = new FoodDetailBean.Restraint();
                            restraint.rf_name = tempObj.getString("rf_name");
                            restraint.rf_content = tempObj.getString("rf_content");
                            // Suit and avoid entries share the Restraint type and are told apart
                            // only by the list they are added to.
                            foodDetailBean.avoidList.add(restraint);
                        }
                    }

                } else {
                    foodDetailResponse.data = resultObj.getString("data");
                }

                // Reached for any code, so non-"S0002" replies get an empty bean beside the string
                // data.
                foodDetailResponse.foodDetailBean = foodDetailBean;

            } catch (Exception e) {
                e.printStackTrace();
                // The original exception is kept as the cause, and the partly filled bean is
                // discarded.
                throw new VolleyError(e);
            }
        }

        return foodDetailResponse;
    }
}
