/*
 * Stand-in for the SlidingMenu library's SlidingMenu view, which no package registry serves: only
 * the members this app calls. A FrameLayout holding the "behind" (menu) part and, above it, the
 * "above" (content) part. When the menu is shown it is VISIBLE and the content is moved right by
 * the width minus the behind offset; when closed the menu is GONE. No dragging and no animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Menu on the left of the content (the only mode this stand-in lays out). */
	public static final int LEFT = 0;
	/** Touch mode for the content: only stored. */
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private boolean menuShowing;
	private int behindOffset;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidthRes;
	private int shadowDrawableRes;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Added last, so the content is drawn and hit-tested above the menu.
		addView(above, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		applyState();
	}

	/** Inflates a layout as the content ("above") part; used by SlidingFragmentActivity. */
	public void setContent(int layoutResID) {
		setContent(LayoutInflater.from(getContext()).inflate(layoutResID, above, false));
	}

	/** Replaces the content ("above") part. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, matchParentIfNone(view));
	}

	/** Inflates a layout as the menu ("behind") part; used by SlidingFragmentActivity. */
	public void setMenu(int layoutResID) {
		behind.removeAllViews();
		behind.addView(LayoutInflater.from(getContext()).inflate(layoutResID, behind, false));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		this.shadowWidthRes = resId;
	}

	public void setShadowDrawable(int resId) {
		this.shadowDrawableRes = resId;
	}

	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	/** How much of the content stays visible at the right while the menu is shown. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) behind.getLayoutParams();
		lp.rightMargin = behindOffset;
		behind.setLayoutParams(lp);
		applyState();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		applyState();
	}

	public void showContent() {
		menuShowing = false;
		applyState();
	}

	/** No animation here, so animate is ignored. */
	public void showContent(boolean animate) {
		showContent();
	}

	private void applyState() {
		behind.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		above.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyState();
	}

	// While the menu is shown, a tap on the strip of content still visible closes the menu.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && ev.getX() >= above.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!menuShowing) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}

	private static ViewGroup.LayoutParams matchParentIfNone(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			return lp;
		}
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
