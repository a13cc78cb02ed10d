/*
 * Parses the menu reply into a MenuCateInfoResponse. On code S0002 the data array becomes a list
 * of categories, each with its own list of dishes. On any other code the data member is kept as
 * text. Parse errors are printed and swallowed, so a caller may get a partly filled response and
 * should check code first.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.MenuCateInfoBean;
import com.torveren.billbean.bean.MenuInfoBean;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.MenuCateInfoResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestMenuTask extends BaseGetRequest<MenuCateInfoResponse> implements IUrl {

    public RequestMenuTask(String url, Map<String, String> params,
                           Response.Listener<MenuCateInfoResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected MenuCateInfoResponse parse(String content) throws VolleyError {
        MenuCateInfoResponse menuCateInfoResponse = null;
        // An empty body gives null. Any body that parses as JSON gives a non-null response.
        if (TextUtils.isEmpty(content)) {
            return menuCateInfoResponse;
        }
        Log.i(TAG, "content = " + content);
        try {
            JSONObject contentJSON = new JSONObject(content);
            menuCateInfoResponse = new MenuCateInfoResponse();
            String code = contentJSON.getString("code");
            menuCateInfoResponse.code = code;
            if (code.equals("S0002")) {
                JSONArray dataArr = contentJSON.getJSONArray("data");
                // Categories and dishes keep the server's order. For example, data [{cate_id,
                // cate_name, list:[a, b]}, {cate_id, cate_name}] gives two categories, the first
                // with two dishes and the second with none.
                for (int i = 0; i < dataArr.length(); i++) {
                    MenuCateInfoBean menuCateInfoBean = new MenuCateInfoBean();
                    JSONObject dataObject = dataArr.getJSONObject(i);
                    String cate_name = dataObject.getString("cate_name");
                    menuCateInfoBean.cate_name = cate_name;
                    menuCateInfoBean.cate_id = dataObject.getString("cate_id");
                    Log.i(TAG, "cate_name = " + cate_name);
                    // A category without a list is kept with no dishes. Every dish must carry all
                    // eight fields, or the catch ends the parse.
                    if (dataObject.has("list")) {
                        JSONArray listArr = dataObject.getJSONArray("list");
                        for (int j = 0; j < listArr.length(); j++) {
                            JSONObject listObj = listArr.getJSONObject(j);
                            MenuInfoBean menuInfoBean = new MenuInfoBean();
                            menuInfoBean.id = listObj.getString("id");
                            menuInfoBean.title = listObj.getString("title");
                            menuInfoBean.img = listObj.getString("img");
                            menuInfoBean.price = listObj.getString("price");
                            menuInfoBean.market_price = listObj.getString("market_price");
                            menuInfoBean.store = listObj.getString("store");
                            menuInfoBean.intro = listObj.getString("intro");
                            menuInfoBean.status = listObj.getString("status");
                            menuCateInfoBean.menuInfoList.add(menuInfoBean);
                        }
                    }
                    // A category is added only after all its dishes parse. A failure therefore
                    // drops that category and every later one, while earlier ones stay.
                    menuCateInfoResponse.menuCateInfoList.add(menuCateInfoBean);
                }
            } else {
                menuCateInfoResponse.data = contentJSON.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return menuCateInfoResponse;
    }

}
