/*
 * Stores the on/off switch that SHYService reads when it starts.
 */
package com.torveren.billbean.bihelper;

import android.content.Context;

import com.torveren.billbean.utils.SharedPreferencesHelper;

public class BIHelper {

	/**
	 * Only writes the preference under "BI_SWITCHER". A loop that is already running keeps
	 * polling, because the value is read again only on the next onStartCommand.
	 */
	public static void setBISwitcher(Context context, boolean BISwitcher){
		SharedPreferencesHelper.getInstance(context).putBooleanValue("BI_SWITCHER", BISwitcher);
	}
		
}
