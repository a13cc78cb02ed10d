/*
 * Parses a GET reply into a list of CommodityCategory objects, each holding the Commodity entries
 * from its nested "list" array. Every exception is caught and only logged, so parse never throws.
 * The listener receives null, a complete list or a partly built one.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.Commodity;
import com.torveren.billbean.bean.CommodityCategory;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestCommodityCategoryTask extends BaseGetRequest<ArrayList<CommodityCategory>> {

    public RequestCommodityCategoryTask(String url, Map<String, String> params,
                                        Response.Listener<ArrayList<CommodityCategory>> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + getUrl());
    }

    @Override
    protected ArrayList<CommodityCategory> parse(String content) throws VolleyError {
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);
            JSONObject resultObj;
            ArrayList<CommodityCategory> commodityCategoryList = null;
            try {
                resultObj = new JSONObject(content);
                String code = resultObj.getString("code");
                if (code.equals("S0002")) {
                    JSONArray commodityCategoryArray = resultObj.getJSONArray("data");
                    commodityCategoryList = new ArrayList<>();
                    for (int i = 0; i < commodityCategoryArray.length(); i++) {
                        JSONObject commodityCategoryObj = commodityCategoryArray.getJSONObject(i);
                        CommodityCategory commodityCategory = new CommodityCategory();
                        commodityCategory.setCate_name(commodityCategoryObj.getString("cate_name"));
                        Log.i(TAG, "catename = " + commodityCategory.getCate_name());
                        // Each category needs "cate_name" and a "list" array. A category is
                        // appended only after all its commodities parse, so a failure inside one
                        // drops that whole category. Example: three categories where the second
                        // has a commodity without "price" give a list holding only the first.
                        JSONArray commodityArray = commodityCategoryObj.getJSONArray("list");
                        ArrayList<Commodity> commodityList = new ArrayList<>();
                        for (int j = 0; j < commodityArray.length(); j++) {
                            JSONObject commodityObj = commodityArray.getJSONObject(j);
                            Commodity commodity = new Commodity();
                            // Fourteen keys, from "id" through "freeze", are required. A missing
                            // one throws, and parsing stops for the current category and all later
                            // ones.
                            commodity.setId(commodityObj.getString("id"));
                            commodity.setCate_id(commodityObj.getString("cate_id"));
                            commodity.setShop_id(commodityObj.getString("shop_id"));
                            commodity.setTitle(commodityObj.getString("title"));
                            commodity.setPrice(commodityObj.getString("price"));
                            commodity.setHits(commodityObj.getString("hits"));
                            commodity.setLikes(commodityObj.getString("likes"));
                            commodity.setComments(commodityObj.getString("comments"));
                            commodity.setRank(commodityObj.getString("rank"));
                            commodity.setBuy_count(commodityObj.getString("buy_count"));
                            commodity.setBuy_m_count(commodityObj.getString("buy_m_count"));
                            commodity.setRating(commodityObj.getString("rating"));
                            commodity.setStore(commodityObj.getString("store"));
                            commodity.setFreeze(commodityObj.getString("freeze"));
                            // "f_key" and "f_img" are optional and assigned straight to the
                            // fields. When absent, the fields keep whatever value a new Commodity
                            // has.
                            if (commodityObj.has("f_key")) {
                                commodity.f_key = commodityObj.getString("f_key");
                            }
                            if (commodityObj.has("f_img")) {
                                commodity.f_img = commodityObj.getString("f_img");
                            }
                            Log.i(TAG, "commodity = " + commodity.toString());
                            commodityList.add(commodity);
                        }
                        Log.i(TAG, "commodityList = " + commodityList.toString());
                        commodityCategory.setCommodityList(commodityList);
                        commodityCategoryList.add(commodityCategory);
                    }
                    // This is reached only when every category parsed. The fall-through return
                    // below covers failures.
                    return commodityCategoryList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // categories parsed before a failure are still returned
            return commodityCategoryList;
        }
        return null;
    }
}
