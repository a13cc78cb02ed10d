package com.torveren.shahaoya.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 页面基类：宿主Activity用replaceFragment切换
 */
public abstract class BaseFragment extends Fragment {

	protected String TAG = getClass().getSimpleName();

	protected abstract void findViews(View view);

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract FragmentInfo getNavigtionUpToFragment();

	/**
	 * A singleton page that is already on the stack is returned to instead of being added again.
	 */
	public boolean isSingleton() {
		return true;
	}

	/**
	 * Leaving this page clears the stack, so the next page becomes the first one.
	 */
	public boolean isCleanStack() {
		return false;
	}

	/**
	 * Returns true when the page has handled the back key itself.
	 */
	public boolean onBackPressed() {
		return false;
	}

}
