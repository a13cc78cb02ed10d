/*
 * Tracks each live activity in the application's activityManager from onCreate to onDestroy and
 * runs one container of BaseFragment pages on the support FragmentManager back stack. A subclass
 * must call initFragmentStack with the container view id before replaceFragment, onBack or
 * onBackPressed, which all look the page up by that id. replaceFragment pushes entries named by
 * tag, returnTo pops to a named entry, and the back key reaches the current page before onBack
 * pops or finishes.
 */
package com.torveren.shahaoya.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torveren.shahaoya.SHYApplication;

import java.util.ArrayList;

/**
 * Activity基类：管理一个页面栈（initFragmentStack给出容器）
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected String TAG = getClass().getSimpleName();

	private int containerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((SHYApplication) getApplication()).activityManager.add(this);
	}

	@Override
	protected void onDestroy() {
		((SHYApplication) getApplication()).activityManager.remove(this);
		super.onDestroy();
	}

	protected abstract void findViews();

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void initData(Bundle savedInstanceState);

	protected void initFragmentStack(int containerViewId) {
		containerId = containerViewId;
	}

	/**
	 * Shows a new page in the container; the page it covers stays on the stack for onBack.
	 */
	public void replaceFragment(Class<? extends BaseFragment> fragmentClass, String tag, Bundle args) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment current = fm.findFragmentById(containerId);
		BaseFragment fragment = (BaseFragment) Fragment.instantiate(this, fragmentClass.getName(), args);
		// A clean-stack page empties the stack at once and current is cleared, so the new page
		// gets no stack entry and becomes the first page.
		if (current instanceof BaseFragment && ((BaseFragment) current).isCleanStack()) {
			fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			current = null;
		} else if (fragment.isSingleton() && fm.findFragmentByTag(tag) != null) {
			// The fresh instance is dropped and the existing page is shown again.
			returnTo(fm, tag);
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(containerId, fragment, tag);
		// An empty container means this is the first page, which gets no entry, so back on it
		// finishes the activity.
		if (current != null) {
			ft.addToBackStack(tag);
		}
		ft.commit();
	}

	/**
	 * Pops the stack back to the page with this tag (the first page has no stack entry).
	 */
	private void returnTo(FragmentManager fm, String tag) {
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			if (tag.equals(fm.getBackStackEntryAt(i).getName())) {
				fm.popBackStack(tag, 0);
				return;
			}
		}
		// The tag belongs to the first page, which has no entry of its own, so everything is
		// popped.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Goes back one page, or closes the activity on its first page.
	 */
	public void onBack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Fragment current = getSupportFragmentManager().findFragmentById(containerId);
		if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
			return;
		}
		onBack();
	}

	/**
	 * Finishes every open page activity, leaving the main screen.
	 */
	protected void closeAllActivities() {
		// Iterates a copy, so the loop does not depend on the shared collection while activities
		// are being finished.
		for (Activity activity : new ArrayList<Activity>(((SHYApplication) getApplication()).activityManager)) {
			activity.finish();
		}
	}

}
