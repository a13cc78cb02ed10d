/*
 * Background service that polls MessageCenter on a fixed timer while the stored "BI_SWITCHER"
 * preference is true. Android calls onCreate before onStartCommand, so mContext and spHelper are
 * set before onStartCommand reads the switch. onStartCommand either stops the service or restarts
 * the Handler loop. Each handled message runs one request and queues the next one. onDestroy
 * clears the queue, which ends the loop.
 */
package com.torveren.billbean.bihelper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.torveren.billbean.msg.MessageCenter;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billcore.log.Log;

public class SHYService extends Service {

	private static final String TAG = "SHYService";

	private Context mContext;

	/**
	 * 3 * 60000 ms = 180000 ms, so a poll runs every three minutes after the first one.
	 */
	private long LAUNCH_PERIOD = 3 * 60000;
	private boolean BISwitcher = false;
	private SharedPreferencesHelper spHelper;
	
	private static final int MSG_TYPE = 1;
	// Polls the message center and reschedules itself every LAUNCH_PERIOD
	public Handler handler = new Handler() {
		// The Handler is built without a Looper argument, so it runs on the thread that created
		// the service instance.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_TYPE:
					MessageCenter.requestMessageTask(mContext);
					// Rescheduling after each request keeps one message in the queue. If it is
					// removed, as in onDestroy, the chain stops.
					handler.sendEmptyMessageDelayed(MSG_TYPE, LAUNCH_PERIOD);
					break;
	
				default:
					break;
			}
		};
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "SHYService>>>onStartCommand()");
		// Read again on every start command, so a change made through BIHelper takes effect only
		// on the next start.
		BISwitcher = spHelper.getBooleanValue("BI_SWITCHER");
		if (!BISwitcher) {
			Log.i(TAG, "BISwitcher = false");
			this.stopSelf();
		} else {
			// Clears any pending poll first, so repeated start commands, such as one per
			// broadcast, cannot stack several loops. The first poll then runs right away, not
			// after the three-minute delay.
			handler.removeMessages(MSG_TYPE);
			handler.sendEmptyMessage(MSG_TYPE);
		}
		// Asks the system to recreate the service if it is killed. On recreation the switch is
		// read again.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "SHYService>>>onCreate()");
		mContext = this;
		spHelper = SharedPreferencesHelper.getInstance(mContext);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "SHYService>>>onDestroy()");
		handler.removeMessages(MSG_TYPE);
		super.onDestroy();
	}

}
