/*
 * Chooses which cookbook fragment to show from the intent: with no b_id it shows
 * CookBookFragmentNew, otherwise CookBookDetailFragment with the whole extras bundle.
 */
package com.torveren.shahaoya.activity;

import android.os.Bundle;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.fragment.CookBookDetailFragment;
import com.torveren.shahaoya.fragment.CookBookFragmentNew;

public class CookBookActivity extends BaseFragmentActivity {
	private String b_id;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initFragmentStack(R.id.fragment_container);
		// This must run before initData, which branches on the b_id it reads.
		getIntentParams();
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	/**
	 * 取出由intent传递过来的参数
	 */
	private void getIntentParams() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			b_id = bundle.getString("b_id");
		}
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Missing extras and extras without b_id both leave b_id null, which leads to
		// CookBookFragmentNew with null arguments.
		if (b_id == null) {
			replaceFragment(CookBookFragmentNew.class, "CookBookFragmentNew", null);
		} else {
			replaceFragment(CookBookDetailFragment.class, "CookBookDetailFragment", bundle);
		}
	}
}
