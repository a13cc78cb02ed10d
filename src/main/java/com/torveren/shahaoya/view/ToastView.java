/*
 * Static helpers that show a long, screen-centered toast built from a shared custom layout with an
 * image and a text line. The error variant sets an error drawable as the image's background. The
 * waiting variant sets only the text and leaves the image as the layout defines it. A fresh view
 * and toast are made on each call.
 */
package com.torveren.shahaoya.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torveren.shahaoya.R;

/**
 * 自动会消失的提示
 */
public class ToastView {
    /**
     * @param context
     * @param message 带错误图标的提示文字
     */
    public static void AlertErrorPic(Context context, String message) {
        View mView = LayoutInflater.from(context).inflate(R.layout.common_toast_view, null);
        ImageView iv_loading = (ImageView) mView.findViewById(R.id.iv_loading);
        iv_loading.setBackgroundResource(R.drawable.common_loading_error);
        TextView tv_loading = (TextView) mView.findViewById(R.id.tv_loading);
        tv_loading.setText(message);
        // A Toast built with new and setView uses the inflated custom layout instead of the
        // standard toast text.
        Toast toast = new Toast(context);
        toast.setView(mView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * @param context
     * @param message 等待提示文字
     */
    public static void AlertWaitingPic(Context context, String message) {
        View mView = LayoutInflater.from(context).inflate(R.layout.common_toast_view, null);
        TextView tv_loading = (TextView) mView.findViewById(R.id.tv_loading);
        tv_loading.setText(message);
        Toast toast = new Toast(context);
        toast.setView(mView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
