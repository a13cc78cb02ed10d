/*
 * Wraps one private preferences file behind a lazily created singleton. Typed getters fall back to
 * fixed defaults. Each put or remove opens a fresh editor and commits at once, so the change is
 * written before the call returns.
 */
package com.torveren.billbean.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
	private static SharedPreferencesHelper instance;
	public static final String PREFERENCE_NAME = "shahaoya";
	public static final String BI_SWITCHER = "BI_SWITCHER";
	public static final String ADDRESS = "ADDRESS";
	public static final String ADDRESSER = "ADDRESSER";
	public static final String PHONE = "PHONE";
	public static final String ADDRESS_ID = "ADDRESS_ID";
	public static final String CLOSE_LOCATION = "CLOSE_LOCATION";

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * 
	 * 单例模式创建
	 * 
	 * @return 一个创建好的实例
	 */
	public static SharedPreferencesHelper getInstance(Context context) {
		// A null context before the first successful call returns null; once the instance exists,
		// later contexts are ignored and the same instance is returned.
		if (instance == null && context != null) {
			instance = new SharedPreferencesHelper(context);
		}
		return instance;
	}

	private SharedPreferencesHelper(Context context) {
		sp = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public String getLati() {
		return getStringValue("lati");
	}

	public String getLongti() {
		return getStringValue("longti");
	}

	/**
	 * Reads the key "location", not the ADDRESS constant that AddressHelper writes.
	 */
	public String getAddress() {
		return getStringValue("location");
	}

	/**
	 * Each getter returns its type's zero default for a null or empty name or a missing key.
	 */
	public long getLongValue(String name) {
		if (name == null || name.equals(""))
			return 0L;
		return sp.getLong(name, 0L);
	}

	public String getStringValue(String name) {
		if (name == null || name.equals(""))
			return null;
		return sp.getString(name, null);
	}

	public int getIntValue(String name) {
		if (name == null || name.equals(""))
			return 0;
		return sp.getInt(name, 0);
	}

	public boolean getBooleanValue(String name) {
		// A null or empty name returns true, whereas a missing stored key returns false.
		if (name == null || name.equals(""))
			return true;
		return sp.getBoolean(name, false);
	}

	public float getFloatValue(String name) {
		if (name == null || name.equals(""))
			return 0f;
		return sp.getFloat(name, 0f);
	}

	public void putStringValue(String name, String value) {
		if (name == null || name.equals("")) {
			return;
		}
		// commit blocks until the value is written, unlike apply.
		editor = sp.edit();
		editor.putString(name, value);
		editor.commit();
	}

	public void putIntValue(String name, int value) {
		if (name == null || name.equals("")) {
			return;
		}
		editor = sp.edit();
		editor.putInt(name, value);
		editor.commit();
	}

	public void putBooleanValue(String name, boolean value) {
		if (name == null || name.equals("")) {
			return;
		}
		editor = sp.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}

	public void putLongValue(String name, long value) {
		if (name == null || name.equals("")) {
			return;
		}
		editor = sp.edit();
		editor.putLong(name, value);
		editor.commit();
	}

	/**
	 * The boxed value is unboxed for putFloat, so a null value throws NullPointerException.
	 */
	public void putFloatValue(String name, Float value) {
		if (name == null || name.equals("")) {
			return;
		}
		editor = sp.edit();
		editor.putFloat(name, value);
		editor.commit();
	}

	public void removeTag(String name) {
		if (name == null || name.equals("")) {
			return;
		}
		editor = sp.edit();
		editor.remove(name);
		editor.commit();
	}

}
