/*
 * Shows a list of active orders in a ListView, fetched through RequestCenter each time the
 * fragment resumes or an order-update broadcast arrives. Row actions arrive as Handler messages,
 * because the handler is passed to SellerOrderAdapter. Each such message carries a row position in
 * arg1 and is routed to a share, detail-dialog or confirm call. All of these index into the last
 * list held in mResponse. A successful confirm asks the host OrderListActivity to refresh its
 * other list and then re-requests this one. The receiver is registered in onCreate and
 * unregistered in onDestroy, and the static CommonVar.isInOrderUI flag is set to true and false in
 * the same two callbacks.
 */
package com.torveren.shahaoya.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.OrderDetailResponse;
import com.torveren.billbean.response.OrderListResponse;
import com.torveren.billbean.utils.CommonHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.OrderDetailActivity;
import com.torveren.shahaoya.activity.OrderListActivity;
import com.torveren.shahaoya.adapter.SellerOrderAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.common.CommonVar;
import com.torveren.shahaoya.view.OrderDetailInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftOrderFragment extends BaseFragment {

    /**
     * These are the message codes read by handler. Every code except MSG_REFRESH_UI is handled by
     * reading a row position from arg1.
     */
    public static final int MSG_SHARE = 0x01;
    public static final int MSG_DETAIL = 0x02;
    public static final int MSG_OP = 0x03;
    public static final int MSG_REFRESH_UI = 0x04;

    private OrderListActivity mActivity;
    private ListView lv_order_list;
    private View mView;
    /**
     * Holds the last list response. It is replaced on every list callback, even when that response
     * is null or carries another code. Share, detail, confirm and item clicks all index
     * mResponse.orderList by position, so they rely on it matching the rows currently shown.
     */
    private OrderListResponse mResponse;
    private SellerOrderAdapter sellOrderAdaper;
    private OrderDetailInfoDialog detailInfoDialog;
    private RelativeLayout common_no_unhandle_order;
    private OrderDetailResponse orderDetailResponse;
    /**
     * Only toOrderDetail reads this value; the list request and the adapter do not use it.
     */
    private boolean isSeller; // true 代表卖家订单列表；false代表买家订单列表
    private MyBroadCaseReceiver orderUpdateReceiver;

    /**
     * Once this is set it stays true for the fragment's lifetime, so refreshUI raises the red dot
     * at most once per instance.
     */
    private boolean isFirst = false; // 是否第一次有订单

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. The
     * receiver and the adapter post to it, so their work is queued and run in order on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARE:
                    // 分享订单
                    share(msg.arg1);
                    break;

                case MSG_DETAIL:
                    // 查看详情
                    obtainOrderDetail(msg.arg1);
                    break;

                case MSG_OP:
                    // 操作订单
                    operateOrderStatus(msg.arg1);
                    break;

                // This message is posted by MyBroadCaseReceiver. It shows a toast and then
                // re-requests the whole list.
                case MSG_REFRESH_UI:
                    ToastHelper.AlertMessageInBottom(mActivity, "UI正在刷新");
                    initOrderList();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast means only OrderListActivity can host this fragment. refreshRightOrder and
        // refreshLeftRedDot are called on it later.
        mActivity = (OrderListActivity) getActivity();

        // 标志位
        CommonVar.isInOrderUI = true;
        Log.i(TAG, "CommonVar.isInOrderUI  = " + CommonVar.isInOrderUI);

        getParams();

        // 注册广播
        IntentFilter filter = new IntentFilter("com.torveren.shahaoya.order.update");
        orderUpdateReceiver = new MyBroadCaseReceiver();
        mActivity.registerReceiver(orderUpdateReceiver, filter);
    }

    private void getParams() {

        // When there are no arguments, isSeller keeps its default of false.
        Bundle bundle = getArguments();

        if (null != bundle) {
            isSeller = bundle.getBoolean("isSeller");
            Log.i(TAG, "isSeller = " + isSeller);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. Removing it from its old parent lets
        // the same view be returned again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_seller_order_list, null);
        }

        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        return mView;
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
        lv_order_list = (ListView) view.findViewById(R.id.lv_order_list);
        common_no_unhandle_order = (RelativeLayout) view.findViewById(R.id.common_no_unhandle_order);

        // A new dialog is created on every onViewCreated, with the activity as its context.
        detailInfoDialog = new OrderDetailInfoDialog(mActivity);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        lv_order_list.setOnItemClickListener(new MyItemClickListener());
    }

    /**
     * 关于订单分享
     *
     * @param position
     */
    private void share(int position) {
        String title = "订单详情";
        // The row's tostr becomes the share body. The position must fall within orderList of the
        // current mResponse.
        String content = mResponse.orderList.get(position).tostr;
        CommonHelper.share(mActivity, title, content);
    }

    /**
     * 查看详情
     *
     * @param position
     */
    private void obtainOrderDetail(int position) {
        obtainSellerOrderDetail(position, mResponse.orderList.get(position).order_id);
    }

    /**
     * 操作订单状态
     *
     * @param position
     */
    private void operateOrderStatus(int position) {
        String order_id = mResponse.orderList.get(position).order_id;

        // 直接完成订单
        modifyOrderTask("confirm", order_id);
    }

    private void modifyOrderTask(final String actionType,
                                 String order_id) {
        // The listener parses the raw string as JSON and reads its code and data fields. The data
        // text is shown in a toast whether or not the code matched. A JSONException only prints a
        // stack trace, and a null response does nothing.
        RequestCenter.modifyOrderTask(mActivity, new Response.Listener<String>() {

            @Override
            public void onResponse(String response, boolean fromCache) {

                if (null != response) {

                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String code = resultObj.getString("code");
                        String data = resultObj.getString("data");

                        // On S0002 both lists are refreshed before the toast is shown.
                        if (code.equals("S0002")) {

                            // 刷新右边订单
                            mActivity.refreshRightOrder();

                            // 刷新列表
                            requestSellerOrderListTask();

                        }

                        ToastHelper.AlertMessageInCenter(mActivity, data);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastHelper.AlertMessageInCenter(mActivity, "网络异常");
            }
        }, order_id, actionType);
    }

    /**
     * 获取卖家订单详情
     */
    private void obtainSellerOrderDetail(final int position,
                                         String order_id) {
        // On S0002 the detail is stored in orderDetailResponse and shown in the dialog. Any other
        // code shows the response's data text. A null response does nothing.
        RequestCenter.obtainSellerOrderDetailTask(mActivity, new Response.Listener<OrderDetailResponse>() {

            @Override
            public void onResponse(OrderDetailResponse response, boolean fromCache) {
                if (response != null) {
                    if (response.code.equals("S0002")) {
                        orderDetailResponse = response;

                        showDetailInfo(response);

                    } else {
                        ToastHelper.AlertMessageInCenter(mActivity, response.data);
                    }

                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, order_id);
    }

    private void showDetailInfo(OrderDetailResponse orderDetailResponse) {

        detailInfoDialog.showDialog(orderDetailResponse);

    }

    @Override
    public void onResume() {
        Log.i(TAG, "LeftOrderFragment>>onResume");

        // 联网获取订单列表
        initOrderList();

        super.onResume();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initOrderList() {

        requestSellerOrderListTask();

    }

    /**
     * 进入订单详情页面
     *
     * @param order_id
     */
    private void toOrderDetail(String order_id) {

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        bundle.putBoolean("isSeller", isSeller);
        intent.putExtras(bundle);

        intent.setClass(mActivity, OrderDetailActivity.class);

        mActivity.startActivity(intent);
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * The request passes a null argument and the status "active". Whatever arrives is stored in
     * mResponse. Anything other than a non-null S0002 response falls back to the empty view. A
     * network error only shows a toast and leaves mResponse and the views as they were.
     */
    private void requestSellerOrderListTask() {
        // 获取未处理的卖家订单列表
        RequestCenter.querySellerOrderListTask(mActivity,
                new Response.Listener<OrderListResponse>() {

                    @Override
                    public void onResponse(OrderListResponse response, boolean fromCache) {
                        mResponse = response;
                        if (response != null) {
                            if (response.code.equals("S0002")) {
                                refreshUI(response);
                            } else {
                                refreshUI(null);
                            }
                        } else {
                            refreshUI(null);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastHelper.AlertMessageInCenter(mActivity, "网络异常");
                    }
                }, null, "active");
    }

    /**
     * A new adapter is built on every refresh instead of updating the old one. The constant true
     * is passed regardless of isSeller.
     */
    private void refreshUI(OrderListResponse response) {

        if (response != null) {
            common_no_unhandle_order.setVisibility(View.GONE);

            sellOrderAdaper = new SellerOrderAdapter(mActivity, handler, true, response);
            lv_order_list.setAdapter(sellOrderAdaper);
            sellOrderAdaper.notifyDataSetChanged();
            lv_order_list.setVisibility(View.VISIBLE);

            // 第一次有订单时显示左侧订单红点
            if (!isFirst) {
                mActivity.refreshLeftRedDot(true);
                isFirst = true;
            }

        } else {
            // A null response shows the empty-state layout and hides the list.
            common_no_unhandle_order.setVisibility(View.VISIBLE);
            lv_order_list.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {

        CommonVar.isInOrderUI = false;
        Log.i(TAG, "CommonVar.isInOrderUI  = " + CommonVar.isInOrderUI);

        // 注销广播
        if (orderUpdateReceiver != null) {
            mActivity.unregisterReceiver(orderUpdateReceiver);
            orderUpdateReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Tapping a row opens OrderDetailActivity for that row's order id, not the dialog that
     * MSG_DETAIL shows.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            toOrderDetail(mResponse.orderList.get(position).order_id);
        }

    }

    // 注册广播接收者
    class MyBroadCaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver does no work itself. It posts MSG_REFRESH_UI so that the reload runs
            // through the handler.
            handler.sendEmptyMessage(MSG_REFRESH_UI);
        }
    }
}
