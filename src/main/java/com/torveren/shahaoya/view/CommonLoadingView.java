/*
 * A ProgressDialog that swaps in one of two custom layouts when it is created. The toast style
 * uses a fixed-size box with a progress drawable, and the default is a cycle-style layout, each
 * with optional text. The caller sets the style and text before the dialog is first created,
 * because onCreate reads them only then. show and dismiss swallow exceptions, and dismiss resets
 * the style and text to their defaults.
 */
package com.torveren.shahaoya.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torveren.shahaoya.R;

/**
 * 公共加载对话框
 */
public class CommonLoadingView extends ProgressDialog {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private View loadingView;
    private String displayedText;
    private boolean isToastStyle = false;

    public CommonLoadingView(Context context) {
        super(context);
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public CommonLoadingView(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View textView = null;
        // Both branches clear FLAG_DIM_BEHIND, so the content behind is never darkened. The toast
        // branch also fixes the window at 300 by 300 pixels.
        if (isToastStyle) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setLayout(300, 300);

            loadingView = mLayoutInflater.inflate(R.layout.common_loading_toast_style, null);
            textView = loadingView.findViewById(R.id.phone_custom_toast_text);
            ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.phone_custom_toast_img);
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.phone_toast_progress_img));
        } else {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loadingView = mLayoutInflater.inflate(R.layout.common_loading_cycle_style, null);
            textView = loadingView.findViewById(R.id.textView1);
        }

        loadingView.setVisibility(View.VISIBLE);
        // The instanceof test is also false for a null view, so text is applied only when the
        // layout has a TextView with that id and text was supplied.
        if (textView instanceof TextView && displayedText != null) {
            ((TextView) textView).setText(displayedText);
        }
        setContentView(loadingView);
    }

    @Override
    public void dismiss() {
        // A failure in the superclass dismiss is ignored, and the fields below are still reset.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
        loadingView = null;
        displayedText = null;
        isToastStyle = false;
    }

    public void setDisplayedText(String text) {
        this.displayedText = text;
    }

    @Override
    public void show() {
        try {
            // A failed show is ignored, which leaves the dialog simply not showing; callers can
            // check isShowing.
            super.show();
        } catch (Exception e) {
        }
    }

    public void setToastStyle(boolean isToastStyle) {
        this.isToastStyle = isToastStyle;
    }
}
