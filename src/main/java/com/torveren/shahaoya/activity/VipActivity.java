/*
 * Routes into the account screens. A signed-in user is sent straight to UnderLoginActivity and
 * this activity closes. Otherwise a register or login fragment fills the container, getting the
 * intent extras as its arguments. Resume and pause are reported to UmengStat.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.fragment.LoginFragment;
import com.torveren.shahaoya.fragment.RegisterFragment;

public class VipActivity extends BaseFragmentActivity {
	private boolean isBack = false;
	private int  actionid;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip);
		// The fragment stack must be set up before initData, because replaceFragment places
		// fragments in this container.
		initFragmentStack(R.id.fragment_container);
		context = VipActivity.this;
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
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null){
			// Without extras, actionid stays 0 and isBack stays false, which leads to the login
			// fragment.
			actionid = mBundle.getInt("actionid");
			isBack = mBundle.getBoolean("isBack");
		}
		if(UserInfoController.isLogin()){   //用户已登陆
			Intent intent = new Intent();
			intent.setClass(VipActivity.this,UnderLoginActivity.class);
			VipActivity.this.startActivity(intent);
			// Finishing here keeps this empty activity off the back stack behind the profile
			// screen.
			VipActivity.this.finish();
		}else{
			if(actionid == 1){      //注册
				replaceFragment(RegisterFragment.class,"RegisterFragment", mBundle);
			}else{                                   //登陆
				replaceFragment(LoginFragment.class, "LoginFragment", mBundle);	
			}
		}
		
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

	@Override
	public void onBack() {
		// Back closes the whole activity rather than popping a fragment.
		finish();
	}

	
	
	
}
