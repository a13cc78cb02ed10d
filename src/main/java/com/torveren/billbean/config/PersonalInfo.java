/*
 * Holds the signed-in user's details and status in memory, and writes the account and password to
 * SharedPreferences as they are set. Both setters get the preferences through
 * GlobalConfig.mGlobalContext, so that context must be assigned before either is called.
 */
package com.torveren.billbean.config;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.utils.ByteHelper;
import com.torveren.billbean.utils.SharedPreferencesHelper;

import java.util.Observable;

/**
 * 用户信息的记录类
 */
public class PersonalInfo extends Observable {
	
	public enum USER_STATUS{
		LOGOUT,
		LOGIN,
	};
	
	public static final String SP_USERACCOUNT = "userAccount";
	public static final String SP_PASSWORD = "password";
	
	private String mUserAccount;
	private String mPassword;
	
	private UserInfo mUserInfo;
	
	/**
	 * Starts as LOGOUT and changes only through setUserStatus, whether or not mUserInfo is
	 * present.
	 */
	private USER_STATUS userStatus = USER_STATUS.LOGOUT;
	
	/**
	 * 构造器
	 */
	public PersonalInfo(){}
	
	
	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}
	
	public void setUserStatus(USER_STATUS userStatus){
		this.userStatus = userStatus;
	}
	
	public USER_STATUS getUserStatus(){
		return this.userStatus;
	}
	
	public String getUserAccount() {
		return mUserAccount;
	}
	
	public void setUserAccount(String userAccount) {
		this.mUserAccount = userAccount;
		SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext);
		spHelper.putStringValue(SP_USERACCOUNT, userAccount);
	}
	
	public String getPassword() {
		return mPassword;
	}
	
	public void setPassword(String password) {
        this.mPassword = password;

		SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext);
		// Only the preferences get the digest; the field above keeps the plain text, and a null
		// password is written as null to clear the saved value.
		spHelper.putStringValue(SP_PASSWORD, password == null ? null : ByteHelper.calcMd5(password));// 保存的是md5
	}
}
