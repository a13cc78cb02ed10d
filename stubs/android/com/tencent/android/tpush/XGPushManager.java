/*
 * Stand-in for Tencent's XG push SDK (XGPushManager), which no package registry serves: only the
 * members this app calls. Push is an outside service, so registering and unregistering do
 * nothing.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, String account) {
	}

	public static void unregisterPush(Context context) {
	}
}
