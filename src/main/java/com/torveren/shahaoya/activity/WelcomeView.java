/*
 * Shows a first-run guide, or skips it. show() reads the stored showHelper flag: if it is set, it
 * calls the IEnterMain callback at once; if not, it fills the ViewPager with three help pages.
 * Only the start button on the last page ends the guide; it calls the callback and stores the
 * flag, so later show() calls skip straight on. setEnterMain should come before show(), since
 * entering is skipped when no callback is set.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.adapter.ViewPagerAdapter;
import com.torveren.shahaoya.iface.IEnterMain;

import java.util.ArrayList;

public class WelcomeView extends LinearLayout implements View.OnClickListener {
	public static final String TAG = "WelcomeView";

	public WelcomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = LayoutInflater.from(context);
		spHelper = SharedPreferencesHelper.getInstance(context);
		// Passing true attaches the inflated layout to this view, so findViewById below can find
		// the pager.
		mLayoutInflater.inflate(R.layout.welcome_view, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	//外部类取用进入Main的接口
	public void setEnterMain(IEnterMain enterMain) {
		this.enterMain = enterMain;
	}
	
	//外部类显示，判断是否showHelper已经显示过了
	public void show() {
		showHelper = spHelper.getBooleanValue("showHelper");
		if (showHelper) {
			enterMain();
		} else {
			showHelper();
		}
	}
	
	public void showHelper() {
		ArrayList<View> helpList = new ArrayList<View>();
		View view1 = mLayoutInflater.inflate(R.layout.welcome_help1, null);
		View view2 = mLayoutInflater.inflate(R.layout.welcome_help2, null);
		View view3 = mLayoutInflater.inflate(R.layout.welcome_help3, null);
		// Only the third page has a click handler, so the guide ends only from there.
		Button btn_start = (Button) view3.findViewById(R.id.btn_welcome_help_start);
		btn_start.setOnClickListener(this);
		helpList.add(view1);
		helpList.add(view2);
		helpList.add(view3);
		viewPager.setAdapter(new ViewPagerAdapter(helpList));
		// The pager becomes visible only once it has pages.
		viewPager.setVisibility(View.VISIBLE);
	}
	
	//进入main外部类去实现
	private void enterMain() {
		if (enterMain != null) {
			enterMain.enterMain();
		}
	}

	//查看后点击来标示已经查看过了
	@Override
	public void onClick(View v) {
		enterMain();
		// The flag is written after the callback, so it is stored only once the user has tapped
		// start.
		spHelper.putBooleanValue("showHelper", true);//给应用打个标记
	}

	private LayoutInflater mLayoutInflater;
	private SharedPreferencesHelper spHelper;
	private ViewPager viewPager;
	private IEnterMain enterMain;
	private boolean showHelper = false;
}
