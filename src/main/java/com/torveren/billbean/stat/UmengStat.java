package com.torveren.billbean.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Every method here does nothing when context is null, so no statistics are recorded then.
 */
public class UmengStat {
	/**
	 * 该方法是在该 activity 界面可见的时候统计数据。
	 * 
	 * @param context
	 */
	public static void onResume(Context context) {
		// Pair this with onPause for the same activity; the activities here call both before
		// super.
		if (context != null) {
			MobclickAgent.onResume(context);
		}
	}

	/**
	 * 该方法是在该 activity 界面不可见的时候统计数据。
	 * 
	 * @param context
	 */
	public static void onPause(Context context) {
		if (context != null) {
			MobclickAgent.onPause(context);
		}
	}

	/**
	 * 记录自定义事件
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void onEvent(Context context, String key,
			String value) {
		if (context != null) {
			MobclickAgent.onEvent(context, key, value);
		}
	}

	public static void onEvent(Context context, String value) {
		if (context != null) {
			MobclickAgent.onEvent(context, value);
		}
	}

}
