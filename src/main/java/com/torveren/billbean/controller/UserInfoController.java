/*
 * Static helpers that read and clear the login state held in GlobalConfig and the related
 * shared-preference values. The login and buyer checks look only at the in-memory UserInfo. The
 * account and password getters read preferences, which outlive the process until logout overwrites
 * them.
 */
package com.torveren.billbean.controller;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billbean.response.AddressListResponse;
import com.torveren.billbean.utils.SharedPreferencesHelper;

public class UserInfoController {
	
	/**
	 * 判断是否已登录
	 * @return
	 */
	public static boolean isLogin() {
		boolean ret = false;
		// Presence of UserInfo alone decides this; the USER_STATUS flag is not consulted.
		UserInfo userInfo = GlobalConfig.getUserInfo().getUserInfo();
		if (userInfo != null) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 判断是否为采购商
	 * @return
	 */
	public static boolean isBuyer(){
		boolean ret = false;
		UserInfo userInfo = GlobalConfig.getUserInfo().getUserInfo();
		if(userInfo!=null){
			// True only for type "user"; any other type, or no UserInfo, gives false.
			if(userInfo.type.equals("user")){
				ret = true;
			}
		}
		return ret;
	}
	
	public static void logout() {
        GlobalConfig.getUserInfo().setUserInfo(null);
        GlobalConfig.getUserInfo().setUserStatus(PersonalInfo.USER_STATUS.LOGOUT);

        // Passing null overwrites both saved preference values, not only the in-memory fields.
        GlobalConfig.getUserInfo().setPassword(null);
        GlobalConfig.getUserInfo().setUserAccount(null);
        GlobalConfig.mAddressListResponse = new AddressListResponse();

        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext);
        // These are the same four address keys as in clearAddress, but clearAddress leaves the
        // in-memory address list in place.
        sp.removeTag("ADDRESSER");
        sp.removeTag("ADDRESS");
        sp.removeTag("PHONE");
        sp.removeTag("ADDRESS_ID");
	}

    public static void clearAddress() {
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext);
        sp.removeTag("ADDRESSER");
        sp.removeTag("ADDRESS");
        sp.removeTag("PHONE");
        sp.removeTag("ADDRESS_ID");
    }
	
	/**
	 * 取出密码的md5
	 * @return
	 */
	public static String getPasswd(){
		SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext);
		// Returns what PersonalInfo.setPassword stored, which is an MD5 digest rather than the
		// plain password.
		return spHelper.getStringValue(PersonalInfo.SP_PASSWORD);
	}
    public static String getUserAccount() {
        SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext);
        return spHelper.getStringValue(PersonalInfo.SP_USERACCOUNT);
    }
}
