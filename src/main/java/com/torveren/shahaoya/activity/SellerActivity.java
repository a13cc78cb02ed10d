/*
 * Seller-center host screen: it sets up a fragment stack in fragment_container, places
 * SellerCenterFragment there under that name, and reports resume and pause to the statistics
 * helper.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.os.Bundle;

import com.torveren.billbean.stat.UmengStat;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.fragment.SellerCenterFragment;

/**
 * <p>Title:商家中心</p>
 */
public class SellerActivity extends BaseFragmentActivity {
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller);
		// The stack must exist before initData calls replaceFragment into this container.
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
		replaceFragment(SellerCenterFragment.class, "SellerCenterFragment", null);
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
