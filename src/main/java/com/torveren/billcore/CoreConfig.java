/*
 * Keeps one process-wide configuration holding the application context and a debug flag taken from
 * the app's debuggable setting; init has to run before isDebug means anything, as until then it
 * returns false.
 */
package com.torveren.billcore;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 核心库配置：应用启动时初始化一次
 */
public class CoreConfig {

	private static CoreConfig instance;

	private Context mContext;

	private boolean debug;

	public static CoreConfig getInstance() {
		// Creation is not synchronized, so the first call should come from a single thread.
		if (instance == null) {
			instance = new CoreConfig();
		}
		return instance;
	}

	/**
	 * Keeps the application context; logging follows the app's debuggable flag.
	 */
	public void init(Context context) {
		// The application context is stored instead of the caller's, so an Activity passed in is
		// not kept alive.
		mContext = context.getApplicationContext();
		debug = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public boolean isDebug() {
		return debug;
	}

}
