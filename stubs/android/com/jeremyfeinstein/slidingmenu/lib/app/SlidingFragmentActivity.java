/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity, which no package registry
 * serves: only the members this app calls. Nothing is set as content in onCreate (subclasses
 * call requestWindowFeature after super.onCreate). The SlidingMenu is built on the first
 * getSlidingMenu() and becomes the activity's real content view when the first content or behind
 * view is set; setContentView then fills its content part, so findViewById finds views in both
 * the content and the menu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;
	private boolean menuAttached;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	/** Puts the layout in the content part of the SlidingMenu. */
	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu().setContent(layoutResID);
		attachMenu();
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
		attachMenu();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		setContentView(view);
	}

	/** Puts the layout in the menu part of the SlidingMenu (hidden until shown). */
	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(layoutResID);
		attachMenu();
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}

	private void attachMenu() {
		if (!menuAttached) {
			menuAttached = true;
			super.setContentView(slidingMenu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
