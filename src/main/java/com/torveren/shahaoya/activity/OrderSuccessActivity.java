/*
 * Confirmation screen shown after an order is placed. Its order button opens the buyer order list
 * with isSeller set to false, and its back button returns without opening anything. Both paths
 * call closeAllActivities and finish this screen, and resume and pause are reported to the
 * statistics helper.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.stat.UmengStat;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragmentActivity;

public class OrderSuccessActivity extends BaseFragmentActivity {
    private Context context;
    private TextView tv_order;
    private ImageView header_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_waiting);

        context = this;
        findViews();
        // The no-argument initViews and initData defined below are the ones called here; the
        // Bundle overrides are empty.
        initViews();
        initData();
    }

    @Override
    public void findViews() {
        tv_order = (TextView) findViewById(R.id.tv_order);
        header_back = (ImageView) findViewById(R.id.header_back);
    }

    /**
     * One listener class serves both views and switches on the view id.
     */
    private void initViews() {
        tv_order.setOnClickListener(new MyClickListener());
        header_back.setOnClickListener(new MyClickListener());
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        UmengStat.onPause(context);
        super.onPause();
    }

    @Override
    protected void onResume() {
        UmengStat.onResume(context);
        super.onResume();
    }

    /**
     * The order list is started before closeAllActivities and finish run.
     */
    private void jumpToOrderList() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSeller", false);
        intent.putExtras(bundle);
        intent.setClass(context, OrderBuyerActivity.class);
        startActivity(intent);
        closeAllActivities();
        finish();
    }

    private void jumpToMain() {
        closeAllActivities();
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_order:
                    jumpToOrderList();
                    break;
                case R.id.header_back:
                    jumpToMain();
                    break;

            }
        }
    }
}
