/*
 * Keeps app-wide state in static fields: the shared Context, the user's PersonalInfo,
 * InitAppConfig, the menu category response and the address list. Every field is static, so the
 * object returned by getInstance carries no state of its own. Callers can use the static getters
 * or the public fields directly.
 */
package com.torveren.billbean.config;

import android.content.Context;

import com.torveren.billbean.response.AddressListResponse;
import com.torveren.billbean.response.MenuCateInfoResponse;

public class GlobalConfig {
	
	//全局单例对象
	private static GlobalConfig _instance;
	
	//全局的context对象
	public static Context mGlobalContext;
	
    //定义用户信息的类
	public static PersonalInfo mPersonalInfo = new PersonalInfo();
	
	public static InitAppConfig mInitApp = new InitAppConfig();

    /**
     * Stays null until setMenuCateInfoResponse runs, unlike mPersonalInfo, mInitApp and
     * mAddressListResponse, which start as new objects.
     */
    public static MenuCateInfoResponse mMenuCateInfoResponse; //菜品分类详情信息
	
	public static AddressListResponse mAddressListResponse = new AddressListResponse();

    public static MenuCateInfoResponse getMenuCateInfoResponse() {
        return mMenuCateInfoResponse;
    }

    public static void setMenuCateInfoResponse(MenuCateInfoResponse response) {
        mMenuCateInfoResponse = response;
    }

    /**
     * 构造器
     */
	private GlobalConfig() { }
	
	/**
	 * 取得一个全局配置的单例对象
	 * @return
	 */
	public static GlobalConfig getInstance(){
		if(_instance == null)_instance = new GlobalConfig();
		return _instance;
	}
	/**
	 * 取得个人信息对象
	 * @return
	 */
	public static PersonalInfo getUserInfo(){
		return mPersonalInfo;
	}
	/**
	 * 取得App初始化数据
	 * @return
	 */
	public static InitAppConfig getInitApp(){
		return mInitApp;
	}
}
