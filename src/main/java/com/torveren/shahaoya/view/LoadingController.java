/*
 * A singleton that holds at most one CommonLoadingView at a time and shows or hides it for callers
 * across the app. Each show method reuses the dialog if it is currently showing and otherwise
 * creates a new one. Each then configures the dialog and installs a back-key handler that goes
 * through dismissLoadingBar. Dismissing drops the reference, so the next show builds a fresh
 * dialog.
 */
package com.torveren.shahaoya.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.torveren.billbean.config.GlobalConfig;

/**
 * 控制显示对话框的类
 */
public class LoadingController {

    private CommonLoadingView mLoadingBar;

    /**
     * The instance is created when the class loads, so the null check in getInstance only matters
     * if the field is cleared elsewhere.
     */
    private static LoadingController loadingController = new LoadingController();

    public static LoadingController getInstance() {
        if (loadingController == null) {
            loadingController = new LoadingController();
        }
        return loadingController;
    }

    private LoadingController() {

    }

    /**
     * An existing dialog is reused, not replaced, so a second call while it is showing keeps the
     * first Activity's context. One that is not showing (its show failed, e.g. on a finishing
     * Activity) is replaced by a fresh one on the given context.
     */
    public void showLoadingBar(Activity context, String hints) {
        // Empty or null hints become "". setMessage then gets a non-null value, and the displayed
        // text is left unset.
        if (TextUtils.isEmpty(hints)) {
            hints = "";
        }
        if (mLoadingBar == null || !mLoadingBar.isShowing()) {
            mLoadingBar = new CommonLoadingView(context);
        }
        mLoadingBar.getWindow().setGravity(Gravity.CENTER);
        mLoadingBar.setProgressStyle(android.R.attr.progressBarStyleSmall);
        mLoadingBar.setMessage(hints);
        mLoadingBar.setIndeterminate(true);
        mLoadingBar.setCancelable(true);
        mLoadingBar.setCanceledOnTouchOutside(false);

        // Back dismisses through the controller so the held reference is cleared too. Returning
        // true consumes the key.
        mLoadingBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // 处理返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissLoadingBar();
                    return true;
                }
                return false;
            }
        });
        if (!TextUtils.isEmpty(hints)) {
            mLoadingBar.setDisplayedText(hints);
        }
        try {
            mLoadingBar.show();
        } catch (Exception e) {
        }
    }

    /**
     * When the argument is false, nothing happens. This variant builds on the global context
     * rather than an Activity, with fixed loading text.
     */
    public void showLoadingBar(boolean isCancleale) {
        if (isCancleale) {
            if (mLoadingBar == null || !mLoadingBar.isShowing()) {
                mLoadingBar = new CommonLoadingView(GlobalConfig.mGlobalContext);
            }
            mLoadingBar.getWindow().setGravity(Gravity.CENTER);
            mLoadingBar.setProgressStyle(android.R.attr.progressBarStyleSmall);
            mLoadingBar.setMessage("加载数据");
            mLoadingBar.setDisplayedText("正在加载");
            // The dialog is not cancelable, but the back-key listener installed below still
            // dismisses it through the controller.
            mLoadingBar.setCancelable(false);
            mLoadingBar.setCanceledOnTouchOutside(false);
            mLoadingBar.show();
            mLoadingBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    // 处理返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissLoadingBar();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Shows the compact toast-style layout. The style flag is set before show because
     * CommonLoadingView picks its layout in onCreate. If a dialog that is already showing is
     * reused, its layout was fixed when it was created, and the style and text set here do not
     * change it.
     */
    public void showToastLoadingBar(Activity context, String hints) {
        if (mLoadingBar == null || !mLoadingBar.isShowing()) {
            mLoadingBar = new CommonLoadingView(context);
        }
        mLoadingBar.getWindow().setGravity(Gravity.CENTER);
        mLoadingBar.setProgressStyle(android.R.attr.progressBarStyleSmall);
        if (!TextUtils.isEmpty(hints)) {
            mLoadingBar.setDisplayedText(hints);
        }
        mLoadingBar.setToastStyle(true);
        mLoadingBar.setCancelable(false);
        mLoadingBar.setCanceledOnTouchOutside(false);
        mLoadingBar.show();
        mLoadingBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // 处理返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissLoadingBar();
                    return true;
                }
                return false;
            }
        });
    }

    public void dismissLoadingBar() {
        // Only a showing dialog is dismissed and dropped; one that was created but is not showing
        // stays referenced until the next show replaces it.
        if (mLoadingBar != null && mLoadingBar.isShowing()) {
            mLoadingBar.dismiss();
            mLoadingBar = null;
        }
    }

    public boolean isLoadingShowing() {
        return mLoadingBar != null && mLoadingBar.isShowing();
    }

    /**
     * Only hides the given view. The controller's dialog is left untouched.
     */
    public void dismissLoadingBar(View loadingView) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

}
