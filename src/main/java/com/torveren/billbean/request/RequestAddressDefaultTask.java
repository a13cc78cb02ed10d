/*
 * Parses the reply to a GET request into an AddressListResponse. After each successful parse it
 * stores the response in GlobalConfig.mAddressListResponse and passes it to
 * AddressHelper.saveDefaultAddressToSp. Empty content returns null and nothing is stored.
 * Malformed JSON, a missing key or a failure while saving is rethrown as a VolleyError.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.AddressInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.response.AddressListResponse;
import com.torveren.billbean.utils.AddressHelper;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestAddressDefaultTask extends BaseGetRequest<AddressListResponse> implements IUrl {

    public RequestAddressDefaultTask(String url, Map<String, String> params,
                                     Response.Listener<AddressListResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected AddressListResponse parse(String content) throws VolleyError {
        AddressListResponse response = null;
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);

            JSONObject resultObj;
            try {
                resultObj = new JSONObject(content);

                // A reply missing "code" or "data" fails the request (onErrorResponse).
                response =  new AddressListResponse();

                String code = resultObj.getString("code");
                // Android's getString accepts any value type, so when "data" holds an array its
                // JSON text goes into response.data, and the same array is read again below as a
                // JSONArray.
                String data = resultObj.getString("data");
                response.code = code;
                response.data = data;
                // Only "S0002" adds addresses. Any other code leaves addressList without entries
                // from this reply, but the response is still stored below. Example:
                // {"code":"E1","data":"x"} returns a response with code "E1", data "x" and no
                // addresses.
                if (code.equals("S0002")) {
                    JSONArray dataArr = resultObj.getJSONArray("data");
                    // Each element needs all eight keys; a missing one fails the request and
                    // skips the caching below.
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject tempObj = dataArr.getJSONObject(i);
                        AddressInfo addressInfo = new AddressInfo();

                        addressInfo.setId(tempObj.getString("id"));
                        addressInfo.setUid(tempObj.getString("uid"));
                        addressInfo.setConsignee(tempObj.getString("consignee"));
                        addressInfo.setAddress(tempObj.getString("address"));
                        addressInfo.setZip(tempObj.getString("zip"));
                        addressInfo.setMobile(tempObj.getString("mobile"));
                        addressInfo.setTel(tempObj.getString("tel"));
                        addressInfo.setIf_default(tempObj.getString("if_default"));
                        response.addressList.add(addressInfo);
                    }
                }

                // The response is stored whatever code the reply carries. The global is assigned
                // before the save, so if saveDefaultAddressToSp throws, the global already points
                // at this response while the request itself fails.
                GlobalConfig.mAddressListResponse = response;
                AddressHelper.saveDefaultAddressToSp(response);
            } catch (Exception e) {
                e.printStackTrace();
                throw new VolleyError(e);
            }
        }
        return response;
    }
}
