/*
 * Shows or hides the soft keyboard for whichever view in the activity holds focus.
 */
package com.torveren.billbean.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UIHelper {

	/**
	 * 隐藏（hide为false时弹出）当前焦点的软键盘
	 */
	public static void hideSoftkeyboard(Activity activity, boolean hide) {
		View view = activity.getCurrentFocus();
		// With nothing focused there is no view or window token to act on, so the call does
		// nothing.
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hide) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} else {
			// Asks for the keyboard on the focused view itself, which must be able to take text
			// input.
			imm.showSoftInput(view, 0);
		}
	}
}
