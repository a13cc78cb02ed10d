/*
 * Builds request tokens and a device identifier. getToken joins the current time in milliseconds
 * with a shortened digest of the action, that same time and the AUTH constant, so a holder of the
 * constant can recompute it. getUUID derives an identifier from device values once, caches it in
 * shared preferences under "UUID" and returns the cached value afterwards. getRandomString
 * supplies a persisted fallback when all those values are blank.
 */
package com.torveren.billbean.auth;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.torveren.billbean.utils.ByteHelper;
import com.torveren.billbean.utils.SharedPreferencesHelper;

import java.util.Random;

public class AuthGenerate {

	public static final String TAG = "AuthGenerate";
	public static final String AUTH = "YOUR_AUTH_SECRET";

	/**
	 * The result is "<millis>_<digest prefix>"; for time 12345 it reads "12345_" followed by up to
	 * ten digest characters. Both parts use one timeStr so the prefix matches the digest input.
	 */
	public static String getToken(String action) {
		String timeStr = getTime();
		String tokenstr = getTokenStr(action, timeStr);

		String token = timeStr + "_" + tokenstr;
		return token;
	}

	private static String getTime() {
		long timeStr = System.currentTimeMillis();
		return String.valueOf(timeStr);
	}

	private static String getTokenStr(String corpId, String timeStr) {
		String corpIdTimeStr = corpId + timeStr + AUTH;
		String corpIdTimeStrMd5 = ByteHelper.calcMd5(corpIdTimeStr);
		Log.i(TAG, "md5Str = " + corpIdTimeStrMd5);

		int length = 10;
		String tokenStr = "";

		// Digests shorter than ten characters are used whole.
		if (corpIdTimeStrMd5.length() >= length) {
			tokenStr = corpIdTimeStrMd5.substring(0, 10);
		} else {
			tokenStr = corpIdTimeStrMd5;
		}
		Log.i(TAG, "tokenStr = " + tokenStr);

		return tokenStr;
	}

	private static String getRandomString(int length, Context mContext) {

		SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(mContext);

		String RandomString = helper.getStringValue("RANDOM");

		// Only a null stored value triggers generation; the new string is saved under "RANDOM" so
		// later calls return the same value.
		if (null == RandomString) {
			StringBuffer buffer = new StringBuffer(
					"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
			StringBuffer sb = new StringBuffer();
			Random r = new Random();
			int range = buffer.length();
			for (int i = 0; i < length; i++) {
				sb.append(buffer.charAt(r.nextInt(range)));
			}
			RandomString = sb.toString();
			helper.putStringValue("RANDOM", RandomString);
			return RandomString;
		} else
			return RandomString;
	}

	public static String getUUID(Context mContext) {

		SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(mContext);
		String uuid = helper.getStringValue("UUID");

		// The identifiers are read only when the cached value is missing or empty.
		if (TextUtils.isEmpty(uuid)) {
			// imie
			String imie = "";
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imie = tm.getDeviceId();
			}

			// android id
			String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

			// wifi mac
			String mac = "";
			WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				WifiInfo info = wm.getConnectionInfo();
				if (info != null) {
					mac = info.getMacAddress();
				}
			}

			// get model info
			String model = getLocalModel();

			// get manufacturer info
			String manufacturer = getLocalManufacturer();

			// Java concatenation turns any null part into the text "null", so the empty check
			// below is reached only when every part is empty or whitespace.
			String mToken = imie + androidId + mac + model + manufacturer;

			mToken = mToken.trim();

			if (mToken.equals("")) {
				mToken = getRandomString(16, mContext);

			}
			uuid = ByteHelper.calcMd5(mToken);
			helper.putStringValue("UUID", uuid);
		}
		return uuid;
	}

	private static String getLocalManufacturer() {

		String manufacturer = Build.MANUFACTURER;

		return manufacturer == null ? "" : manufacturer;
	}

	private static String getLocalModel() {

		String model = Build.MODEL;

		return model == null ? "" : model;
	}

}
