/*
 * Stand-in for the Umeng update SDK (UmengUpdateAgent), which no package registry serves: only
 * the members this app calls. Updating is an outside service, so no check is made.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
