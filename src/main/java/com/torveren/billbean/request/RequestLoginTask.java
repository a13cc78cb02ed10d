/*
 * Parses the login reply into a UserInfo. On code S0002 it records the user, marks them as logged
 * in and sets the statistics switch from the account type. On any other code it turns the switch
 * off and leaves the user data empty. In both cases a new PersonalInfo replaces
 * GlobalConfig.mPersonalInfo, so a refused login also drops the earlier profile. JSON errors are
 * printed and swallowed, not reported.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.bihelper.BIHelper;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BasePostRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class RequestLoginTask extends BasePostRequest<UserInfo> {

    public RequestLoginTask(String url, Map<String, String> params, Response.Listener<UserInfo> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected UserInfo parse(String content) throws VolleyError {
        UserInfo userInfo = null;
        // An empty body gives null and leaves the global profile and the switch untouched.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Log.i(TAG, "content = " + content);
        PersonalInfo personalInfo = new PersonalInfo();

        try {
            JSONObject resultObj = new JSONObject(content);
            String code = resultObj.getString("code");
            // With Android's org.json, getString turns a nested object into its JSON text, so data
            // keeps the raw payload on every code.
            String data = resultObj.getString("data");
            userInfo = new UserInfo();
            userInfo.code = code;
            userInfo.data = data;
            if (code.equals("S0002")) {
                JSONObject dataJSON = resultObj.getJSONObject("data");
                userInfo.id = dataJSON.getString("id");
                userInfo.username = dataJSON.getString("username");
                userInfo.intro = dataJSON.getString("intro");
                userInfo.email = dataJSON.getString("email");
                userInfo.gender = dataJSON.getString("gender");
                userInfo.byear = dataJSON.getString("byear");
                userInfo.bmonth = dataJSON.getString("bmonth");
                userInfo.bday = dataJSON.getString("bday");
                userInfo.type = dataJSON.getString("type");
                userInfo.pic = dataJSON.getString("pic");
                // Every field above must be present. A missing one jumps to the catch, which skips
                // the switch, the profile and the global assignment, yet the partly filled
                // userInfo is still returned.
                setBISwitcher(userInfo.type);
                personalInfo.setUserInfo(userInfo);
                personalInfo.setUserStatus(PersonalInfo.USER_STATUS.LOGIN);
            } else {
                BIHelper.setBISwitcher(GlobalConfig.mGlobalContext, false);
            }
            GlobalConfig.mPersonalInfo = personalInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * 设置统计开关
     */
    private void setBISwitcher(String type) {
        // An empty type leaves the switch as it was. "shop" and "user" turn it on, and any other
        // type turns it off.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("shop")) {
                BIHelper.setBISwitcher(GlobalConfig.mGlobalContext, true);
            } else if (type.equals("user")) {
                BIHelper.setBISwitcher(GlobalConfig.mGlobalContext, true);
            } else {
                BIHelper.setBISwitcher(GlobalConfig.mGlobalContext, false);
            }
        }
    }

}
