/*
 * Shows the welcome view with no title bar and gives it this activity as its callback; when the
 * view calls enterMain, MainActivity starts and this screen closes.
 */
package com.torveren.shahaoya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.iface.IEnterMain;

/**
 * 启动页：首次启动显示引导页，之后直接进入主界面
 */
public class WelcomeActivity extends Activity implements IEnterMain {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		WelcomeView welcomeView = (WelcomeView) findViewById(R.id.welcomeView);
		welcomeView.setEnterMain(this);
		welcomeView.show();
	}

	@Override
	public void enterMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		// finish takes the welcome screen off the back stack, so Back from the main screen does
		// not return here.
		finish();
	}
}
