/*
 * Hosts the address list: the intent's extras are passed unchanged as arguments to
 * AddressListFragmentNew, and resume and pause are reported to Umeng stats.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.os.Bundle;

import com.torveren.billbean.stat.UmengStat;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.fragment.AddressListFragmentNew;

public class AddressActivity extends BaseFragmentActivity {
	private Context context;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		context = this;
		initFragmentStack(R.id.fragment_address_container);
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
		// getExtras returns null when the intent carries no extras, and that null is passed to the
		// fragment as-is.
		bundle = getIntent().getExtras();
		replaceFragment(AddressListFragmentNew.class, "AddressListFragment", bundle);
	}

	@Override
	protected void onResume() {
		// context is assigned in onCreate, which runs before onResume, so the stats call gets a
		// non-null context.
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}
}
