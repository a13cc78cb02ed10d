/*
 * Gives two static helpers: a format check for mobile numbers and sending plain text through the
 * system share chooser.
 */
package com.torveren.billbean.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class CommonHelper {

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean isMobileNum(String mobile) {
		// matches needs the whole string to fit, so any 11-digit string starting with 13 to 19
		// passes, while 10 or 12 digits or a leading 12 fail; null and empty return false before
		// matching.
		return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * 分享文字
	 */
	public static void share(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, title);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
		// Android throws.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
