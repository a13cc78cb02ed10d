/*
 * Provides the login screen inside VipActivity: account and password fields, a show-password
 * toggle, and links that swap in the register or password-recovery fragment through the host.
 * Tapping login sends the credentials through RequestCenter.loginTask while a loading bar is
 * shown. An S0002 response registers push for the stored user with XGPushManager. It then either
 * returns a result to the caller or opens UnderLoginActivity, depending on the isBack argument.
 * The soft keyboard follows the focus of the two fields and is hidden again whenever a login
 * response arrives.
 */
package com.torveren.shahaoya.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.OrderSubmitActivity;
import com.torveren.shahaoya.activity.UnderLoginActivity;
import com.torveren.shahaoya.activity.VipActivity;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class LoginFragment extends BaseFragment {

    /**
     * This is set by a cast in onCreate, so the fragment needs VipActivity as its host for
     * replaceFragment and onBack.
     */
    private VipActivity mActivity;
    private View view;
    private TextView tv_register;
    private TextView tv_login;
    private TextView loginStatus;
    private EditText et_account;
    private EditText et_passwd;
    private LoadingController loadingController;
    private ImageView header_back;
    private TextView header_title;
    private TextView tv_recover;
    private CheckBox cb_eye; // 密码可显示字符可隐藏的控件

    private InputMethodManager ime; // 输入方法管理器

    /**
     * It is read from the "isBack" argument and stays false when there are no arguments.
     */
    private boolean isBack = false; // 标志位，是直接返回订单，还是进入用户页面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (VipActivity) getActivity();

        ime = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        loadingController = LoadingController.getInstance();
        getParams();
    }

    private void getParams() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            isBack = bundle.getBoolean("isBack");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused whenever the fragment's view is recreated.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_login, null);
        }

        // If the kept view still has a parent, every child of that parent is removed without a
        // layout request. This frees the view to be attached to the new container.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        tv_register = (TextView) view.findViewById(R.id.tv_register);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        loginStatus = (TextView) view.findViewById(R.id.loginStatus);
        et_account = (EditText) view.findViewById(R.id.et_account);
        et_passwd = (EditText) view.findViewById(R.id.et_passwd);
        header_back = (ImageView) view.findViewById(R.id.header_back);
        header_title = (TextView) view.findViewById(R.id.header_title);
        tv_recover = (TextView) view.findViewById(R.id.tv_recover);
        cb_eye = (CheckBox) view.findViewById(R.id.cb_eye);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_register.setOnClickListener(new MyClickListener());
        tv_login.setOnClickListener(new MyClickListener());

        et_account.setOnFocusChangeListener(new FocusChangeListener());
        et_passwd.setOnFocusChangeListener(new FocusChangeListener());

        header_back.setOnClickListener(new MyClickListener());
        tv_recover.setOnClickListener(new MyClickListener());

        header_title.setText("登录");

        cb_eye.setOnCheckedChangeListener(new MyCheckedChangeListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void doLogin() {

        // The loading bar shown here is dismissed in both listener callbacks.
        loadingController.showToastLoadingBar(mActivity, "正在登录");

        // The fields are sent exactly as typed, including empty strings; nothing is checked before
        // the request.
        String username = et_account.getText().toString();
        String passwd = et_passwd.getText().toString();
        RequestCenter.loginTask(mActivity, username, passwd,
                new Response.Listener<UserInfo>() {

                    @Override
                    public void onResponse(UserInfo response, boolean fromCache) {

                        // 登录成功之后，键盘隐藏
                        ime.hideSoftInputFromWindow(et_passwd.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        loadingController.dismissLoadingBar();
                        if (null != response) {
                            UserInfo mUserInfo = response;
                            // Only code S0002 counts as success. Other codes show the server's
                            // data text as a toast, while a null response shows the inline red
                            // label instead.
                            if (mUserInfo.code.equals("S0002")) {
                                ToastHelper.AlertMessageInBottom(mActivity, "登录成功");
                                doLoginSuccess(response);
                            } else {
                                ToastHelper.AlertMessageInBottom(mActivity,
                                        mUserInfo.data);
                            }
                        } else {
                            loginStatus.setText("亲，是不是用户名或密码错了!");
                            loginStatus.setTextColor(Color.RED);
                            loginStatus.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error writes into the same inline label that a null response
                        // uses.
                        loadingController.dismissLoadingBar();
                        loginStatus.setText("网络错误");
                        loginStatus.setTextColor(Color.RED);
                        loginStatus.setVisibility(View.VISIBLE);
                    }

                });

    }

    /**
     * 登录成功之后搞一堆工作
     */
    private void doLoginSuccess(UserInfo response) {
        // 登录成功
        initXG();
        // 1.返回订单提交页面 2. 或者进入用户界面
        if (isBack) {
            // Push registration has already run by this point on both branches. When isBack is
            // true the caller gets a result; otherwise the user page opens.
            backToSubmitActivity();
        } else {
            toUnderLoginFragment(response);
        }
    }

    private void initXG() {
        // The user is read from GlobalConfig, not from the login response, so this relies on that
        // global being filled by then. A null user or an empty id skips push setup entirely.
        UserInfo userInfo = GlobalConfig.mPersonalInfo.getUserInfo();

        if (userInfo == null || TextUtils.isEmpty(userInfo.id)) {
            return;
        }

        Context context = mActivity.getApplicationContext();
        // The push account is the user id prefixed with "cbbapp", registered with the application
        // context.
        XGPushManager.registerPush(context, "cbbapp" + userInfo.id);
        Log.i(TAG, "userInfo.id = " + userInfo.id);
        // 开启信鸽服务
        Intent service = new Intent(context, XGPushService.class);
        // XGPushService is started explicitly after the registration call.
        context.startService(service);
    }

    private void toUnderLoginFragment(UserInfo response) {
        Intent intent = new Intent();
        // This starts UnderLoginActivity and finishes the host, so pressing back does not return
        // to the login screen.
        intent.setClass(mActivity, UnderLoginActivity.class);
        startActivity(intent);
        mActivity.finish();
    }

    //返回到提交订单页面
    private void backToSubmitActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, OrderSubmitActivity.class);
        // Sets RESULT_OK with an intent naming OrderSubmitActivity, then finishes. The activity
        // that started VipActivity for a result receives that intent.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Four separate listener instances share this switch, which dispatches on the clicked
            // view's id.
            int id = v.getId();

            switch (id) {
                case R.id.tv_register:
                    // Register and recover replace this fragment through the host and pass no
                    // arguments.
                    mActivity.replaceFragment(RegisterFragment.class, "RegisterFragment",
                            null);
                    break;

                case R.id.tv_login:
                    doLogin();
                    break;

                case R.id.header_back:
                    if (null != mActivity) {
                        mActivity.onBack();
                    }
                    break;

                case R.id.tv_recover:
                    mActivity.replaceFragment(RecoverPasswdFragment.class,
                            "RecoverPasswdFragment", null);
                    break;
            }
        }

    }

    class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Each field asks for the keyboard when it gains focus and hides it when focus leaves.
            if (hasFocus) {
                // 此处为得到焦点时的处理内容
                ime.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // 此处为失去焦点时的处理内容
                ime.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked == true) {
                // Both branches keep TYPE_CLASS_TEXT and switch only the variation: checked shows
                // the password as plain text, and unchecked masks it.
                et_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                et_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }
}
