/*
 * Hosts the about screen. After the layout is set, the fragment container is registered and
 * AboutFragment is placed in it; resume and pause are reported to Umeng stats.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.os.Bundle;

import com.torveren.billbean.stat.UmengStat;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.fragment.AboutFragment;

public class AboutActivity extends BaseFragmentActivity {
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initFragmentStack(R.id.fragment_about_container);
		context = this;
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		replaceFragment(AboutFragment.class, "AboutFragment", null);

	}

	@Override
	protected void onResume() {
		// context is this activity, assigned in onCreate, which runs before onResume, so the stats
		// hooks get a non-null context.
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}
}
