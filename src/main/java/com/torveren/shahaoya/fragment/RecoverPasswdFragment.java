/*
 * Lets a user reset a forgotten password by phone number: the phone is checked, a verification
 * code is requested, and a 60-second countdown on the request button is run by a Handler. On
 * reset, the code, new password and phone are checked in order and then sent through
 * RequestCenter. On success the hosting VipActivity switches to LoginFragment. The fixedTime
 * counter is shared by the click path that starts the countdown and the Handler that ticks it down
 * and resets it; the views must be bound in onViewCreated before any click or Handler message
 * touches them.
 */
package com.torveren.shahaoya.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.CommonHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billbean.utils.UIHelper;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.VipActivity;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 * 
 * @ClassName: RecoverPasswdFragment
 * 
 */
public class RecoverPasswdFragment extends BaseFragment {

	/**
	 * Taken from getActivity() in onCreate; every toast, back action and fragment switch goes
	 * through it.
	 */
	private VipActivity mActivity;
	/**
	 * Kept across view recreations so onCreateView can hand back the same inflated tree.
	 */
	private View mView;

	private ImageView header_back;
	private TextView header_title;
	private TextView tv_verify;
	private TextView tv_reset;
	private EditText et_phone_content;
	private EditText et_passwd_content;
	private EditText et_verify_code;

	/**
	 * The three fields below are refilled from the input boxes on each click, not kept in sync
	 * while typing.
	 */
	private String mPhone;
	private String mCode;
	private String mPasswd;

	// 定时
	private int fixedTime = 60;

	/**
	 * Message 1 is one tick and re-posts itself after 1000 ms; message 2 ends the countdown. From
	 * 60 the first tick shows 59, and the tick after the text reads 0 sends message 2, which puts
	 * the value back to 60 and re-enables the button.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// 倒计时，每秒减一
				if (fixedTime <= 0) {
					// Hands off to case 2 rather than resetting here, so the reset lives in one
					// place.
					sendEmptyMessage(2);
				} else {
					fixedTime--;
					tv_verify.setText("剩下 " + fixedTime + "秒");
					sendEmptyMessageDelayed(1, 1000);
				}
				break;

			// 在倒计时结束后修改界面
			case 2:
				// Resetting to 60 lets the next request start a full countdown.
				fixedTime = 60;
				tv_verify.setClickable(true);
				tv_verify.setBackgroundResource(R.color.color_green);
				tv_verify.setText("获取验证码");
				break;
			}

			super.handleMessage(msg);
		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (VipActivity) getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only once; later calls reuse the same tree.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_recover_passwd, null);
		}

		// A view can have only one parent, so when a reused view is still attached, the old
		// container's children are all removed before it is returned.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}

		return mView;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Binding must come first, since initViews sets listeners on the fields filled here.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);

		super.onViewCreated(view, savedInstanceState);
	}

	protected void findViews(View view) {
		header_back = (ImageView) view.findViewById(R.id.header_back);
		header_title = (TextView) view.findViewById(R.id.header_title);
		et_phone_content = (EditText) view.findViewById(R.id.et_phone_content);
		et_passwd_content = (EditText) view.findViewById(R.id.et_passwd_content);
		et_verify_code = (EditText) view.findViewById(R.id.et_verify_code);
		tv_verify = (TextView) view.findViewById(R.id.tv_verify);
		tv_reset = (TextView) view.findViewById(R.id.tv_reset);
	}

	protected void initViews(Bundle savedInstanceState) {
		header_back.setOnClickListener(new MyClickListener());
		tv_verify.setOnClickListener(new MyClickListener());
		tv_reset.setOnClickListener(new MyClickListener());
		header_title.setText("找回密码");
	}

	protected void initData(Bundle savedInstanceState) {

	}

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dispatches by view id; the same listener type serves the back arrow, the code button
			// and the reset button.
			switch (v.getId()) {
			case R.id.header_back:
				mActivity.onBack();
				break;
			case R.id.tv_verify:
				getVefiryCode();
				break;
			case R.id.tv_reset:
				recoverPasswd();
				break;
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVefiryCode() {
		mPhone = et_phone_content.getText().toString();
		if (TextUtils.isEmpty(mPhone)) {
			ToastHelper.AlertMessageInBottom(mActivity, "手机号码不能为空");
		} else if (!CommonHelper.isMobileNum(mPhone)) {
			ToastHelper.AlertMessageInBottom(mActivity, "手机号码格式不正确");
		} else {
			// The button is disabled and greyed before the countdown starts; case 2 of the Handler
			// re-enables it.
			tv_verify.setClickable(false);
			tv_verify.setBackgroundColor(Color.GRAY);
			// Sent without delay, so the first tick runs as soon as the main thread is free, in
			// parallel with the network call.
			handler.sendEmptyMessage(1);
			getVerifyCodeTask(mPhone);
		}
	}

	/**
	 * 获取验证码接口
	 */
	private void getVerifyCodeTask(String username) {
		RequestCenter.getVerifyCodeTask(mActivity, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, boolean isFromCache) {
				if (response != null) {
					try {
						JSONObject resultObj = new JSONObject(response);
						String code = resultObj.getString("code");
						String data = resultObj.getString("data");
						// Both branches show the server's data text as a toast, whatever the code
						// value.
						if (code.equals("S0002")) {
							ToastHelper.AlertMessageInBottom(mActivity, data);
						} else {
							ToastHelper.AlertMessageInBottom(mActivity, data);
						}
					} catch (JSONException e) {
						// A malformed body is only logged; the countdown keeps running either way.
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastHelper.AlertMessageInBottom(mActivity, "网络异常");
			}
		}, username);
	}

	/**
	 * 找回密码静态信息合法性验证
	 */
	private void recoverPasswd() {
		mPhone = et_phone_content.getText().toString();
		mCode = et_verify_code.getText().toString();
		mPasswd = et_passwd_content.getText().toString();

		// The first failing check shows its toast and stops; resetPasswd runs only when all four
		// pass.
		if (TextUtils.isEmpty(mCode)) {
			ToastHelper.AlertMessageInBottom(mActivity, "验证码不能为空");
		} else if (TextUtils.isEmpty(mPasswd)) {
			ToastHelper.AlertMessageInBottom(mActivity, "新密码不能为空");
		} else if (TextUtils.isEmpty(mPhone)) {
			ToastHelper.AlertMessageInBottom(mActivity, "手机号码不能为空");
		} else if (!CommonHelper.isMobileNum(mPhone)) {
			ToastHelper.AlertMessageInBottom(mActivity, "手机号码格式不正确");
		} else {
			resetPasswd(mPhone, mPasswd, mCode);
		}
	}

	/**
	 * 找回密码接口
	 * 
	 * @param username
	 * @param passwd
	 * @param captcha
	 */
	private void resetPasswd(String username, String passwd, String captcha) {
		Log.i(TAG, "username = " + username);
		RequestCenter.resetPasswdTask(mActivity, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, boolean isFromCache) {
				if (response != null) {
					// Set to null first so a JSON parse failure leaves code null and falls into
					// the else branch.
					String code = null;
					String data = null;
					try {
						JSONObject resultObj = new JSONObject(response);
						code = resultObj.getString("code");
						data = resultObj.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The null check comes before equals, because a parse failure leaves code
					// null.
					if (code != null && code.equals("S0002")) {
						ToastHelper.AlertMessageInBottom(mActivity, data);

						// Switches to the login screen before hiding the soft keyboard.
						mActivity.replaceFragment(LoginFragment.class, "LoginFragment", null);
						UIHelper.hideSoftkeyboard(mActivity, true);
					} else {
						ToastHelper.AlertMessageInBottom(mActivity, data);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastHelper.AlertMessageInBottom(mActivity, "网络异常");
			}
		}, username, passwd, captcha);
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	@Override
	public boolean isCleanStack() {
		return true;
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
}
