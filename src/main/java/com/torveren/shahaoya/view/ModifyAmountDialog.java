/*
 * A dialog for editing a cart item's amount. It inflates a layout with a delete button, four
 * amount buttons, a text input and an OK button. All six buttons share the one click listener the
 * caller passes to showDialog. The views are public fields, so the listener can tell them apart by
 * comparing the clicked view and can read the typed amount from et_input_amount.
 */
package com.torveren.shahaoya.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torveren.shahaoya.R;

/**
 * 修改购物车商品数量
 */
public class ModifyAmountDialog extends Dialog {
    public View mView;
    private Context context;
    private LayoutInflater mInflater;
    private AlertDialog dialog;

    public TextView tv_delete;
    public TextView tv_amount_1;
    public TextView tv_amount_2;
    public TextView tv_amount_3;
    public TextView tv_amount_4;
    public TextView tv_ok;
    public EditText et_input_amount;


    public ModifyAmountDialog(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * findViews must run before setListener, since the fields are null until the layout is
     * inflated. The layout is re-inflated on every call.
     */
    public void showDialog(View.OnClickListener listener) {
        show();
        mView = mInflater.inflate(R.layout.cart_modify_amount, null);
        findViews();
        setListener(listener);
        // A transparent window background, so only the inflated layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setContentView(mView);
    }

    private void findViews() {
        tv_delete = (TextView) mView.findViewById(R.id.tv_delete);
        tv_amount_1 = (TextView) mView.findViewById(R.id.tv_amount_1);
        tv_amount_2 = (TextView) mView.findViewById(R.id.tv_amount_2);
        tv_amount_3 = (TextView) mView.findViewById(R.id.tv_amount_3);
        tv_amount_4 = (TextView) mView.findViewById(R.id.tv_amount_4);
        et_input_amount = (EditText) mView.findViewById(R.id.et_input_amount);
        tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
    }

    private void setListener(View.OnClickListener listener) {
        tv_delete.setOnClickListener(listener);
        tv_amount_1.setOnClickListener(listener);
        tv_amount_2.setOnClickListener(listener);
        tv_amount_3.setOnClickListener(listener);
        tv_amount_4.setOnClickListener(listener);

        // The input field gets no listener. Its value is only read by whoever handles the OK
        // click.
        tv_ok.setOnClickListener(listener);

    }
}
