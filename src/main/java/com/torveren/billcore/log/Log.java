/*
 * Wraps the Android system log: i and v always write, whatever the debug flag, and isDebug only
 * passes on CoreConfig's flag.
 */
package com.torveren.billcore.log;

import com.torveren.billcore.CoreConfig;

/**
 * 日志输出，写到系统日志
 */
public class Log {

	public static boolean isDebug() {
		return CoreConfig.getInstance().isDebug();
	}

	public static void i(String tag, String msg) {
		// String.valueOf logs a null message as the text "null".
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, String.valueOf(msg));
	}

}
