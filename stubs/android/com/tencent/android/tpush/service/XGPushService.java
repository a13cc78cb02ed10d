/*
 * Stand-in for Tencent's XG push SDK (XGPushService), which no package registry serves: the app
 * only starts it. Push is an outside service, so it stops itself at once and cannot be bound.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
