/*
 * Hosts the buyer's order list in the shared container layout. onCreate sets up the fragment
 * stack, then runs the base hooks; initData passes the launching intent's extras unchanged to
 * BuyerAllOrderFragment, so whatever the caller put in the intent reaches the fragment. UmengStat
 * is told of each resume and pause before super runs.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.os.Bundle;

import com.torveren.billbean.stat.UmengStat;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.fragment.BuyerAllOrderFragment;

/**
 * 我的订单：intent的参数(isSeller)交给订单列表
 */
public class OrderBuyerActivity extends BaseFragmentActivity {
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// Must come before initData, whose replaceFragment uses the stack set up here.
		initFragmentStack(R.id.fragment_container);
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
		// getExtras is null when the intent carried none, and null is then passed on as the
		// arguments.
		replaceFragment(BuyerAllOrderFragment.class, "BuyerAllOrderFragment", getIntent().getExtras());
	}

	@Override
	protected void onResume() {
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}
}
