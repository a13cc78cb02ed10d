/*
 * Parses a contact list whose element shape depends on the current user's role. When
 * UserInfoController.isBuyer() is false, the entries are read as buyer beans; otherwise they are
 * read as seller beans. Errors are caught and logged, not thrown, so the listener can receive a
 * ConnectorResponse with only some fields set.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.ConnectorBean;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billbean.response.ConnectorResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestConnectorListTask extends BaseGetRequest<ConnectorResponse> {

    public RequestConnectorListTask(String url, Map<String, String> params,
                                    Response.Listener<ConnectorResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected ConnectorResponse parse(String content) throws VolleyError {
        ConnectorResponse response = null;
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);
            // Both lists start empty, and one of them always stays empty because only one of the
            // two loops runs.
            ArrayList<ConnectorBean.ConnectorBuyerBean> buyerList = new ArrayList<>();
            ArrayList<ConnectorBean.ConnectorSellerBean> sellerList = new ArrayList<>();
            JSONObject resultObj;
            try {

                // The response is created before the JSON is parsed, so even unparsable content
                // returns a non-null response whose code is left unset.
                response = new ConnectorResponse();

                resultObj = new JSONObject(content);

                String code = resultObj.getString("code");
                response.code = code;

                // Any other code returns a response carrying just that code, with buyerList and
                // sellerList not assigned by this method.
                if (code.equals("S0002")) {

                    JSONArray dataArr = resultObj.getJSONArray("data");

                    // Buyer beans need username, gender, id, intro and pic. Seller beans need
                    // seven keys, from id to serving_time. A missing key throws and skips the list
                    // assignments below.
                    if (!UserInfoController.isBuyer()) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject tempObj = dataArr.getJSONObject(i);
                            ConnectorBean.ConnectorBuyerBean buyerBean = new ConnectorBean.ConnectorBuyerBean();
                            buyerBean.username = tempObj.getString("username");
                            buyerBean.gender = tempObj.getString("gender");
                            buyerBean.id = tempObj.getString("id");
                            buyerBean.intro = tempObj.getString("intro");
                            buyerBean.pic = tempObj.getString("pic");
                            buyerList.add(buyerBean);
                        }
                    } else {
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject tempObj = dataArr.getJSONObject(i);
                            ConnectorBean.ConnectorSellerBean sellerBean = new ConnectorBean.ConnectorSellerBean();
                            sellerBean.id = tempObj.getString("id");
                            sellerBean.shop_name = tempObj.getString("shop_name");
                            sellerBean.logo = tempObj.getString("logo");
                            sellerBean.site_name = tempObj.getString("site_name");
                            sellerBean.cate_txt = tempObj.getString("cate_txt");
                            sellerBean.mobile = tempObj.getString("mobile");
                            sellerBean.serving_time = tempObj.getString("serving_time");
                            sellerList.add(sellerBean);
                        }
                    }
                    // The lists are assigned only after the loop finishes, so one bad element
                    // discards every entry already parsed. Example: two seller entries where the
                    // second lacks "logo" give a response with code "S0002" and neither list set.
                    response.buyerList = buyerList;
                    response.sellerList = sellerList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
