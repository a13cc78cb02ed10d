/*
 * Parses a POST response into a UserInfo. On code S0002, parsing also stores that user in the
 * shared GlobalConfig.mPersonalInfo and sets its status to LOGIN, so parse changes global state as
 * well as returning a result.
 */
package com.torveren.billbean.request;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BasePostRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class RequestRegisterTask extends BasePostRequest<UserInfo>
{
	public RequestRegisterTask(String url, Map<String, String> params,
			Response.Listener<UserInfo> listener) {
		super(url, params, listener);
	}

	@Override
	protected UserInfo parse(String response) throws VolleyError {
		// There is no empty-body check here; a null or empty body fails while the JSON is parsed,
		// the error is caught, and null is returned.
		Log.i(TAG, "content = " + response);

		PersonalInfo personalInfo = GlobalConfig.mPersonalInfo;
		UserInfo rspUserInfo = null;
		try {
			JSONObject content = new JSONObject(response);
			String code = content.getString("code");
			// data is read before the code check, so a response without data returns null whatever
			// its code.
			String data = content.getString("data");
			rspUserInfo = new UserInfo();
			rspUserInfo.code = code;
			rspUserInfo.data = data;
			if (code.equals("S0002")) {
				JSONObject dataJson = content.getJSONObject("data");
				rspUserInfo.id = dataJson.getString("id");
				rspUserInfo.username = dataJson.getString("username");
				rspUserInfo.intro = dataJson.getString("intro");
				rspUserInfo.email = dataJson.getString("email");
				rspUserInfo.gender = dataJson.getString("gender");
				rspUserInfo.byear = dataJson.getString("byear");
				rspUserInfo.bmonth = dataJson.getString("bmonth");
				rspUserInfo.bday = dataJson.getString("bday");
				// personalInfo is updated only after every user field has parsed. A missing field
				// leaves the shared login state unchanged, while the partly filled UserInfo is
				// still returned.
				personalInfo.setUserInfo(rspUserInfo);
				personalInfo.setUserStatus(PersonalInfo.USER_STATUS.LOGIN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rspUserInfo;
	}
}
