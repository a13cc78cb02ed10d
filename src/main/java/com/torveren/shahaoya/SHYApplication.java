/*
 * Sets up app-wide state once when the process starts: the global context, the core config, an
 * empty activity list and the order sounds.
 */
package com.torveren.shahaoya;

import android.app.Activity;
import android.app.Application;

import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.utils.AudioHelper;
import com.torveren.billcore.CoreConfig;

import java.util.ArrayList;
import java.util.List;

public class SHYApplication extends Application {
	public static final String TAG = "SHYApplication";
	public List<Activity> activityManager;

	@Override
	public void onCreate() {
		super.onCreate();
		initApp();
	}

	/**
	 * 初始化app一些配置
	 */
	private void initApp() {
		// This is set first so that code reading GlobalConfig.mGlobalContext, such as
		// AddressHelper, finds a context.
		GlobalConfig.mGlobalContext = getApplicationContext();
		CoreConfig.getInstance().init(getApplicationContext());
		activityManager = new ArrayList<Activity>();
		AudioHelper.getInstance().init(this);
	}

	public void clear() {
		if (activityManager != null) {
			activityManager.clear();
		}
	}

}
