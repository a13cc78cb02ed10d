/*
 * A TextView that counts down from its remaining time once per second while it is attached to a
 * window, showing minutes and seconds as "mm:ss". Each tick reschedules itself on a Handler until
 * the time runs out or the view is detached.
 */
package com.torveren.shahaoya.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * 修改后的倒计时类
 */
public class CustomDigitalClock extends TextView {

    private static final String TAG = "CustomDigitalClock";
    private Handler mHandler;
    private Runnable mTicker;
    private boolean mTickerStopped = false;
    /**
     * Remaining time in milliseconds. It starts at 10000, so the first display is "00:10", and it
     * is not reset when the view is re-attached.
     */
    private long time = 10000;

    public CustomDigitalClock(Context context) {
        super(context);
        Log.i(TAG, "Context contex");
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "Context context, AttributeSet attrs");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow");
        mTickerStopped = false;
        mHandler = new Handler();
        mTicker = new Runnable() {
            @Override
            public void run() {
                if (mTickerStopped) return;
                // For 10000 ms, minutes are 10000/60000%60 = 0 and seconds are 10000/1000%60 = 10,
                // giving "00:10".
                CustomDigitalClock.this.setText(String.format("%02d:%02d", time / 60000 % 60, time / 1000 % 60));
                Log.i("billx", "time = " + time / 1000);
                if (time <= 0) {
                    CustomDigitalClock.this.setText("00:00");
                    mTickerStopped = true;
                    mHandler.removeCallbacks(mTicker);
                } else {
                    invalidate();
                    time = time - 1000;
                    long now = SystemClock.uptimeMillis();
                    Log.i(TAG, "now = " + now);
                    // Each tick is aligned to the next whole second of uptime. With now = 12345,
                    // next = 12345 + (1000 - 345) = 13000. If now is already a whole second, it
                    // waits a full 1000 ms.
                    long next = now + (1000 - now % 1000);
                    Log.i(TAG, "next = " + next);
                    mHandler.postAtTime(mTicker, next);
                }
            }
        };
        // The first tick runs at once, so the text is set as soon as the view attaches.
        mTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.i(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Setting the stop flag as well as removing callbacks makes a tick that is already running
        // return without posting again.
        mTickerStopped = true;
        mHandler.removeCallbacks(mTicker);
    }

}
