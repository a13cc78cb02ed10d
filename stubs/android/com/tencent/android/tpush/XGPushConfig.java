/*
 * Stand-in for Tencent's XG push SDK (XGPushConfig), which no package registry serves: only the
 * members this app calls. Push is an outside service, so this does nothing.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
	}
}
