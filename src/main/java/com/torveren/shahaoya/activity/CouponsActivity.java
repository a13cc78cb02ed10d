/*
 * Hosts CouponsListFragment, passing it the intent's extras unchanged, and reports resume and
 * pause to Umeng stats.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.os.Bundle;

import com.torveren.billbean.stat.UmengStat;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.fragment.CouponsListFragment;

public class CouponsActivity extends BaseFragmentActivity {
	private Context context;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);

		context = this;
		initFragmentStack(R.id.fragment_coupons_container);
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
		// getExtras returns null when the intent has no extras, and that null is passed on as-is.
		bundle = getIntent().getExtras();
		replaceFragment(CouponsListFragment.class, "CouponsListFragment", bundle);
	}

	@Override
	protected void onResume() {
		// Stats are recorded before super.onResume, and on pause before super.onPause, using the
		// context stored in onCreate.
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}
}
