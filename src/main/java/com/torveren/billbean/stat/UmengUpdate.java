/*
 * Hands the given context to the Umeng update agent to start an update check.
 */
package com.torveren.billbean.stat;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

public class UmengUpdate {

	/**
	 * 发起自动更新检查
	 * 
	 * @param context
	 */
	public static void update(Context context) {
		UmengUpdateAgent.update(context);
	}
}
