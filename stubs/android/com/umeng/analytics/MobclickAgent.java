/*
 * Stand-in for the Umeng analytics SDK (MobclickAgent), which no package registry serves: only
 * the members this app calls. Analytics is an outside service, so nothing is recorded.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
