/*
 * Registers a new account with a phone number, password and SMS verification code, inside
 * VipActivity. Requesting a code disables the button and starts a 60-second Handler countdown
 * while RequestCenter sends the code request. Submitting shows a loading bar, calls
 * RequestCenter.registerTask, and on a code of S0002 opens UnderLoginActivity and finishes the
 * current activity. Otherwise the server's message or a red status text is shown. The input
 * manager and loading controller are fetched in onCreate and used later by the focus listener and
 * the register callbacks, so onCreate must run before any of those.
 */
package com.torveren.shahaoya.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.CommonHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.UnderLoginActivity;
import com.torveren.shahaoya.activity.VipActivity;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;

/**
 * 注册功能
 * 
 * @ClassName: RegisterFragment
 * @Description: 注册功能的实现
 * 
 */
public class RegisterFragment extends BaseFragment {

	private VipActivity mActivity;
	private View mView;

	/**
	 * Fetched in onCreate and used both by FocusChangeListener and by the register callback to
	 * show and hide the soft keyboard.
	 */
	private InputMethodManager ime;

	private TextView registerStatus;
	private EditText registerEmail;
	private EditText registerPwd;
	private EditText registerVerifyCode;
	private TextView registerVerifyButton;
	private TextView register;

	private ImageView header_back;
	private TextView header_title;

	private String mUserName;
	private String mPwd;
	private String mVerifyCode;

	/**
	 * The shared instance from LoadingController.getInstance(); doRegister shows it, and both
	 * callbacks dismiss it.
	 */
	private LoadingController loadingController;

	private int fixedTime = 60;

	/**
	 * Same countdown scheme as the code button: message 1 ticks once per second from 60, and
	 * message 2 resets the value to 60 and re-enables registerVerifyButton.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// 倒计时，每秒减一
				if (fixedTime <= 0) {
					sendEmptyMessage(2);
				} else {
					fixedTime--;
					registerVerifyButton.setText("剩下 " + fixedTime + "秒");
					sendEmptyMessageDelayed(1, 1000);
				}
				break;

			// 在倒计时结束后修改界面
			case 2:
				fixedTime = 60;
				registerVerifyButton.setClickable(true);
				registerVerifyButton.setBackgroundResource(R.color.color_green);
				registerVerifyButton.setText("获取验证码");
				break;
			}

			super.handleMessage(msg);
		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (VipActivity) getActivity();
		ime = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		loadingController = LoadingController.getInstance();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			// Inflated once and reused on later view creations.
			mView = View.inflate(getActivity(), R.layout.fragment_register, null);
		}

		// Detaches the reused view from any earlier container by clearing that container's
		// children, since a view may have only one parent.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {

		// findViews must run before initViews, which attaches listeners to the views it binds.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);

		super.onViewCreated(view, savedInstanceState);
	}

	protected void initData(Bundle savedInstanceState) {

	}

	protected void findViews(View view) {
		// Looks up through mView rather than the view argument; the two are the same object
		// because onCreateView returns mView.
		registerStatus = (TextView) mView.findViewById(R.id.registerStatus);
		registerEmail = (EditText) mView.findViewById(R.id.registerEmail);
		registerPwd = (EditText) mView.findViewById(R.id.registerPwd);
		registerVerifyCode = (EditText) mView.findViewById(R.id.registerVerifyCode);
		registerVerifyButton = (TextView) mView.findViewById(R.id.registerVerifyButton);
		register = (TextView) mView.findViewById(R.id.register);
		header_back = (ImageView) mView.findViewById(R.id.header_back);
		header_title = (TextView) mView.findViewById(R.id.header_title);
	}

	protected void initViews(Bundle savedInstanceState) {
		register.setOnClickListener(new TextViewClickListener());
		registerVerifyButton.setOnClickListener(new TextViewClickListener());
		registerEmail.setOnFocusChangeListener(new FocusChangeListener());
		registerPwd.setOnFocusChangeListener(new FocusChangeListener());
		registerVerifyCode.setOnFocusChangeListener(new FocusChangeListener());
		header_back.setOnClickListener(new TextViewClickListener());
		header_title.setText("注册");
	}

	class FocusChangeListener implements View.OnFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus) {
			// Shows the keyboard for the field that gains focus and hides it for the one that
			// loses focus, using that field's window token.
			if (hasFocus) {
				ime.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
			} else {
				ime.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	class TextViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				// Guards against a null activity, for example if onCreate has not run.
				if (mActivity != null)
					mActivity.onBack();
				break;
			case R.id.registerVerifyButton:
				getVerifyCode();
				break;

			case R.id.register:
				doRegister();
				break;
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		// Stores the phone in mUserName, which verifyTask reads instead of taking a parameter.
		mUserName = registerEmail.getText().toString();
		if (TextUtils.isEmpty(mUserName)) {
			ToastHelper.AlertMessageInBottom(mActivity, "手机号码不能为空");
		} else if (!CommonHelper.isMobileNum(mUserName)) {
			ToastHelper.AlertMessageInBottom(mActivity, "手机号码格式不正确");
		} else {
			// Disabling the button before the countdown starts means a second tap cannot start a
			// second chain of tick messages.
			registerVerifyButton.setClickable(false);
			registerVerifyButton.setBackgroundColor(Color.GRAY);
			handler.sendEmptyMessage(1);
			verifyTask();
		}
	}

	/**
	 * 注册验证获取验证码接口
	 */
	private void verifyTask() {
		RequestCenter.verifyTask(mActivity, mUserName, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, boolean isFromCache) {
				if (response != null) {
					// The raw response body is shown as the toast, with no JSON parsing.
					ToastHelper.AlertMessageInBottom(mActivity, response);
				} else {
					ToastHelper.AlertMessageInBottom(mActivity, "服务器异常");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastHelper.AlertMessageInBottom(mActivity, "网络异常，请稍后再试");
			}
		});
	}

	/**
	 * 注册
	 */
	private void doRegister() {
		mUserName = registerEmail.getText().toString();
		mPwd = registerPwd.getText().toString();
		mVerifyCode = registerVerifyCode.getText().toString();

		// Only the phone and password are checked, and the format of the phone is not; if either
		// is empty, nothing is sent and nothing is shown.
		if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPwd)) {
			loadingController.showToastLoadingBar(mActivity, "正在注册");
			RequestCenter.registerTask(mActivity, mUserName, mPwd, mVerifyCode, new Response.Listener<UserInfo>() {

				@Override
				public void onResponse(UserInfo response, boolean isFromCache) {
					// Dismissed first in both callbacks so the loading bar never outlives the
					// request.
					loadingController.dismissLoadingBar();
					ime.hideSoftInputFromWindow(registerVerifyCode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					if (response != null) {
						UserInfo mUserInfo = response;
						// On S0002 the user is sent to UnderLoginActivity and this activity is
						// finished; any other code shows the server's data text.
						if (mUserInfo.code.equals("S0002")) {
							ToastHelper.AlertMessageInBottom(mActivity, "注册成功");
							Intent intent = new Intent();
							intent.setClass(mActivity, UnderLoginActivity.class);
							startActivity(intent);
							mActivity.finish();
						} else {
							ToastHelper.AlertMessageInBottom(mActivity, mUserInfo.data);
						}
					} else {
						// A null response and a network error both end in the same red "failed"
						// status rather than a toast.
						registerStatus.setText("注册失败");
						registerStatus.setTextColor(Color.parseColor("#ff0000"));
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					loadingController.dismissLoadingBar();
					registerStatus.setText("注册失败");
					registerStatus.setTextColor(Color.parseColor("#ff0000"));
				}
			});
		}
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		// Returns true only when the back press was passed to VipActivity.onBack; otherwise it
		// reports the press as not handled.
		boolean handled = false;
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.onBack();
			handled = true;
		}
		return handled;
	}

}
