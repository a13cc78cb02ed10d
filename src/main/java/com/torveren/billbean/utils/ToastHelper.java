/*
 * Shows short toasts, either at the system's default spot or centred on the screen.
 */
package com.torveren.billbean.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {

	public static void AlertMessageInBottom(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void AlertMessageInCenter(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Gravity has to be set before show; zero offsets keep the toast exactly centred.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
