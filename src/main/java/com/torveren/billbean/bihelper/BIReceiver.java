/*
 * Broadcast receiver that starts SHYService for the Android unlock, boot-completed and
 * connectivity-change broadcasts. Each of these actions only adds its own log line. The start
 * request goes out for any intent this receiver gets, even an unlisted action, and the service
 * then decides, from its stored switch, whether to keep running.
 */
package com.torveren.billbean.bihelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torveren.billcore.log.Log;

public class BIReceiver extends BroadcastReceiver{
	public static final String  TAG = "BIReceiver";
	/**
	 * Platform action strings compared exactly with intent.getAction().
	 */
	public static final String  USER_PRESENT_ACTION = "android.intent.action.USER_PRESENT";
	public static final String	BOOT_COMPLETE_ACTION = "android.intent.action.BOOT_COMPLETED";
	public static final String	CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
 
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(USER_PRESENT_ACTION)) {
			Log.v(TAG, "解屏广播>>>启动core service");
		} else if (intent.getAction().equals(BOOT_COMPLETE_ACTION)){
			Log.v(TAG, "开机广播>>>启动core service");
		} else if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)){
			Log.v(TAG, "网络变化广播>>>启动core service");
		}
		// Runs for every delivered intent, not only the three matched actions; the log branches
		// above do not gate it.
		context.startService(new Intent(context, SHYService.class));
	}
}
