/*
 * Parses one cookbook detail from a GET reply. With code "S0002", the "data" object supplies the
 * id, title and image. Five optional arrays (tips, nutrition, food, tag, content) then each add
 * the "d" string of every element to a matching list on a CookBookDetailBean. Other codes keep
 * "data" as a string. Exceptions are printed and swallowed, so the result may be null, may lack
 * its bean, or may be complete.
 */
package com.torveren.billbean.request.cookbook;

import android.text.TextUtils;

import com.torveren.billbean.bean.CookBookDetailBean;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.CookBookDetailResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestCookBookDetailTask extends BaseGetRequest<CookBookDetailResponse> implements IUrl {

    public RequestCookBookDetailTask(String url, Map<String, String> params, Response.Listener<CookBookDetailResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected CookBookDetailResponse parse(String content) throws VolleyError {
        CookBookDetailResponse cookBookDetailResponse = null;
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);
            try {
                // Created before parsing, so malformed JSON returns an empty response with no code
                // set, not null.
                cookBookDetailResponse = new CookBookDetailResponse();
                JSONObject resultObj = new JSONObject(content);
                cookBookDetailResponse.code = resultObj.getString("code");
                if (cookBookDetailResponse.code.equals("S0002")) {
                    JSONObject dataObj = resultObj.getJSONObject("data");

                    CookBookDetailBean cookBookDetailBean = new CookBookDetailBean();
                    cookBookDetailBean.b_id = dataObj.getString("b_id");
                    cookBookDetailBean.b_title = dataObj.getString("b_title");
                    cookBookDetailBean.b_img = dataObj.getString("b_img");
                    // Reused by all five sections; each section reassigns both before reading
                    // them.
                    JSONArray contentArr;
                    JSONObject tempObj;
                    // A section is read only when its key exists and its getString value is
                    // non-empty, so an absent key or "" skips it. On Android, getString on an
                    // array returns its JSON text, so {"b_tips":[]} gives "[]". That passes the
                    // check, the array is read, and tipsList stays empty.
                    if(dataObj.has("b_tips") && !TextUtils.isEmpty(dataObj.getString("b_tips"))){
                        contentArr = dataObj.getJSONArray("b_tips");
                        for (int i = 0; i < contentArr.length(); i++) {
                            tempObj = contentArr.getJSONObject(i);
                            // Each element must be an object with a "d" key. Otherwise
                            // getJSONObject or getString throws, the catch swallows it, and no
                            // bean is attached to the response.
                            cookBookDetailBean.tipsList.add(tempObj.getString("d"));
                        }
                    }
                    // Same guard as for the tips: an absent key or "" leaves nutritionList empty.
                    if(dataObj.has("b_nutrition") && !TextUtils.isEmpty(dataObj.getString("b_nutrition"))){
                        contentArr = dataObj.getJSONArray("b_nutrition");
                        for (int i = 0; i < contentArr.length(); i++) {
                            tempObj = contentArr.getJSONObject(i);
                            cookBookDetailBean.nutritionList.add(tempObj.getString("d"));
                        }
                    }
                    // Same guard: an absent key or "" leaves foodList empty.
                    if(dataObj.has("b_food") && !TextUtils.isEmpty(dataObj.getString("b_food"))){
                        contentArr = dataObj.getJSONArray("b_food");
                        for (int i = 0; i < contentArr.length(); i++) {
                            tempObj = contentArr.getJSONObject(i);
                            cookBookDetailBean.foodList.add(tempObj.getString("d"));
                        }
                    }
                    // Same guard: an absent key or "" leaves tagList empty.
                    if(dataObj.has("b_tag") && !TextUtils.isEmpty(dataObj.getString("b_tag"))){
                        contentArr = dataObj.getJSONArray("b_tag");
                        for (int i = 0; i < contentArr.length(); i++) {
                            tempObj = contentArr.getJSONObject(i);
                            cookBookDetailBean.tagList.add(tempObj.getString("d"));
                        }
                    }
                    // Same guard: an absent key or "" leaves contentList empty.
                    if(dataObj.has("b_content") && !TextUtils.isEmpty(dataObj.getString("b_content"))){
                        contentArr = dataObj.getJSONArray("b_content");
                        for (int i = 0; i < contentArr.length(); i++) {
                            tempObj = contentArr.getJSONObject(i);
                            cookBookDetailBean.contentList.add(tempObj.getString("d"));
                        }
                    }
                    // Attached only after every section parses, so any failure above leaves
                    // cookBookDetailBean unset while code stays set.
                    cookBookDetailResponse.cookBookDetailBean = cookBookDetailBean;

                } else {
                    // Here "data" is read as a string; a missing "data" key throws and leaves only
                    // code set.
                    cookBookDetailResponse.data = resultObj.getString("data");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cookBookDetailResponse;
    }
}
