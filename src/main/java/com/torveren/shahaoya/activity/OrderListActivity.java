/*
 * Hosts a two-tab order screen: a ViewPager with a left and a right order fragment, two tab labels
 * with red-dot indicators, and an underline cursor that slides between tabs. onCreate reads the
 * isSeller extra, measures the underline, binds the views, then builds the pager, passing isSeller
 * to both fragments. Tab clicks and swipes both go through the pager, and the page-change listener
 * animates the cursor using offset, bmpW and currIndex, which it shares with the activity. The
 * header either closes the screen or opens the all-orders screen.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.stat.UmengStat;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.adapter.MyPagerAdapter;
import com.torveren.shahaoya.fragment.LeftOrderFragment;
import com.torveren.shahaoya.fragment.RightOrderFragment;
import com.torveren.shahaoya.fragment.SellerAllOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends FragmentActivity {
	
	private List<Fragment> views;// Tab页面列表
	private ViewPager viewPager;// 页卡内容
	private ImageView imageView;// 动画图片

	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * Read and written only by the page-change listener; it starts at 0 to match
	 * setCurrentItem(0).
	 */
	private int currIndex = 0;// 当前页卡编号

	private RightOrderFragment rightOrderFragment;
	private TextView tv_left_view, tv_right_view;
	private ImageView iv_left, iv_right;

	private ImageView header_back;
	private TextView header_title;
	private TextView header_all;

	private Context context;

	private String[] titles = new String[] { "a" };
	/**
	 * Keeps this default only when the intent carries no extras at all.
	 */
	private boolean isSeller = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		context = this;
		// Order matters: isSeller must be read before InitViewPager copies it into the fragments'
		// arguments, and InitGuideLine must set offset and bmpW before InitViewPager builds the
		// listener whose step is fixed at construction.
		getIntentParams();
		InitGuideLine();
		initView();
		InitViewPager();
	}

	private void getIntentParams() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			isSeller = bundle.getBoolean("isSeller");
		Log.i("seller", "OrderActivity isSeller = " + isSeller);
	}

	/**
	 * 刷新右侧订单
	 */
	public void refreshRightOrder() {
		// rightOrderFragment is only assigned in InitViewPager, so this must not be called before
		// onCreate has run.
		rightOrderFragment.refreshRightOrder();
	}

	/**
	 * 刷新左侧的小红点
	 */
	public void refreshLeftRedDot(boolean isShow) {
		if (isShow) {
			iv_left.setVisibility(View.VISIBLE);
		} else {
			iv_left.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新右侧的小红点
	 */
	public void refreshRightRedDot(boolean isShow) {
		if (isShow) {
			iv_right.setVisibility(View.VISIBLE);
		} else {
			iv_right.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.pager_order);
		views = new ArrayList<Fragment>();
		// A single Bundle instance becomes the arguments of both fragments.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSeller", isSeller);

		LeftOrderFragment leftOrderFragment = new LeftOrderFragment();
		leftOrderFragment.setArguments(bundle);
		views.add(leftOrderFragment);

		rightOrderFragment = new RightOrderFragment();
		rightOrderFragment.setArguments(bundle);
		views.add(rightOrderFragment);

		viewPager
				.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),
						views, titles));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化控件及事件响应
	 */
	private void initView() {
		tv_right_view = (TextView) findViewById(R.id.tv_all_order);
		tv_left_view = (TextView) findViewById(R.id.tv_unfinished_order);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);

		header_back = (ImageView) findViewById(R.id.header_back);
		header_title = (TextView) findViewById(R.id.header_title);
		header_all = (TextView) findViewById(R.id.header_all);

		header_all.setOnClickListener(new BackClickListener());
		header_back.setOnClickListener(new BackClickListener());
		header_title.setText("我的订单");

		tv_left_view.setOnClickListener(new MyOnClickListener(0));
		tv_right_view.setOnClickListener(new MyOnClickListener(1));

		header_all.setVisibility(View.VISIBLE);
		tv_left_view.setText("待接单");
		tv_right_view.setText("待完成");
	}

	/**
	 * 跳转到商家查所有订单界面
	 */
	private void jumpToAllOrderActivity() {
		Intent intent = new Intent();
		intent.setClass(this, SellerAllOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Changing the page here also fires onPageSelected, which moves the cursor; only a tab
			// click clears a red dot, a swipe leaves it showing.
			viewPager.setCurrentItem(index);
			if (index == 0) {
				refreshLeftRedDot(false);
			} else if (index == 1) {
				refreshRightRedDot(false);
			}
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Fixed when the listener is built. offset + bmpW always equals screenW / 2, so on a 1080
		 * px screen with a 200 px underline, offset = 340 and step = 540.
		 */
		int step = offset + bmpW;// 页卡1 -> 页卡2 偏移量

		public void onPageSelected(int position) {
			// Animates from the old tab's position to the new one, e.g. page 0 to 1 with step 540
			// moves from x=0 to x=540; currIndex is updated only after the start point has been
			// read.
			Animation animation = new TranslateAnimation(step * currIndex, step
					* position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * 初始化动画
	 */
	private void InitGuideLine() {
		imageView = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.common_underline).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer math puts the underline's right edge at the screen's centre: 1080 px wide with a
		// 200 px image gives 540 - 200 = 340; an image wider than half the screen gives a negative
		// offset.
		offset = ((screenW / 2 - bmpW) / 1);
		Matrix matrix = new Matrix();
		// This matrix fixes the resting position, and each translate animation adds step times the
		// page index on top of it.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置

	}

	/**
	 * 返回事件的监听
	 * 
	 */
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener class serves both header views and chooses the action by the clicked
			// view's id.
			switch (v.getId()) {
			case R.id.header_back:
				finish();
				break;
			case R.id.header_all:// 查询所有未删除订单
				jumpToAllOrderActivity();
				break;

			default:
				break;
			}
		}
	}

	/* 友盟统计相关 */
	@Override
	protected void onResume() {
		// The stat call runs before the superclass call here, and likewise before super.onPause
		// below.
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}

}
