/*
 * Backs a ViewPager with a list of fragments, one page per list entry in list order. getCount
 * treats a null list as zero pages. getPageTitle returns the same fixed text for every page.
 */
package com.torveren.shahaoya.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;
	private String[] mViewpager_title;

	public MyPagerAdapter(FragmentManager fm, List<Fragment> mFragments,
			String[] mViewpager_title) {
		super(fm);
		this.mFragments = mFragments;
		this.mViewpager_title = mViewpager_title;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "unknown";
	}
	

	@Override
	public Fragment getItem(int position) {
		// The position indexes the list directly. FragmentPagerAdapter calls this only when it
		// first creates the fragment for a page.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return null != mFragments ? mFragments.size() : 0;
	}
}
