/*
 * Activity that lists a seller's orders, loaded once in onCreate with the seller order query and
 * null extra arguments. Every response is stored in mResponse; one with code "S0002" builds a
 * SellerOrderAdapter with flag true, while any other outcome shows the empty-order view. The
 * adapter posts messages to the handler with a row position in arg1. From that position the
 * activity shares the order, shows its detail dialog, or picks a status action from the order's
 * status text, and a successful status change reloads the list. Tapping a row opens
 * OrderDetailActivity with the seller flag set.
 */
package com.torveren.shahaoya.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.OrderDetailResponse;
import com.torveren.billbean.response.OrderListResponse;
import com.torveren.billbean.utils.CommonHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.OrderDetailActivity;
import com.torveren.shahaoya.adapter.SellerOrderAdapter;
import com.torveren.shahaoya.view.OrderDetailInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerAllOrderActivity extends Activity {
    public static final String TAG = "SellerAllOrderActivity";

    // 一、声明变量
    private SellerAllOrderActivity mActivity;
    private View mView;
    // listView所需变量
    private ListView lv_order_list;
    private ImageView header_back;
    private SellerOrderAdapter sellOrderAdaper;
    private RelativeLayout common_no_unhandle_order;

    private boolean isFirst = false;

    private boolean isSeller;
    // 获取订单详情
    private OrderDetailResponse orderDetailResponse;
    // 订单详情视图
    private OrderDetailInfoDialog detailInfoDialog;

    private OrderListResponse mResponse;

    public static final int MSG_SHARE = 1;
    public static final int MSG_DETAIL = 2;
    public static final int MSG_OP = 3;

    /**
     * Routes adapter messages by code, reading the row position from arg1; unrecognised codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARE:
                    share(msg.arg1);
                    break;
                case MSG_DETAIL:
                    obtainOrderDetail(msg.arg1);
                    break;
                case MSG_OP:
                    operateOrderStatus(msg.arg1);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a reference to this activity so the anonymous listeners can pass it as a Context.
        mActivity = this;
        // The layout must be set before findViews; otherwise every findViewById lookup returns
        // null.
        setContentView(R.layout.activity_seller_all_order);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }


    protected void findViews() {
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        common_no_unhandle_order = (RelativeLayout) findViewById(R.id.common_no_unhandle_order);
        // One detail dialog is created for the activity's lifetime and reused for every detail
        // request.
        detailInfoDialog = new OrderDetailInfoDialog(mActivity);
        header_back = (ImageView) findViewById(R.id.header_back);
    }

    protected void initViews(Bundle savedInstanceState) {
        lv_order_list.setOnItemClickListener(new MyItemClickListener());
        header_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void share(int position) {
        String title = "订单详情";
        String content = mResponse.orderList.get(position).tostr;
        CommonHelper.share(mActivity, title, content);
    }

    private void obtainOrderDetail(int position) {
        obtainSellerOrderDetail(position, mResponse.orderList.get(position).order_id);
    }

    private void operateOrderStatus(int position) {
        String order_id;
        order_id = mResponse.orderList.get(position).order_id;
        // The action depends on the exact status text: for example "配送中" sends "finish" and "待接单"
        // sends "confirm" for that order id.
        if (mResponse.orderList.get(position).status.equals("配送中")) {
            modifyOrderTask("finish", order_id);
        } else if (mResponse.orderList.get(position).status.equals("待接单")) {
            modifyOrderTask("confirm", order_id);
        } else {
            // Any other status shows a bottom toast and sends no request.
            ToastHelper.AlertMessageInBottom(mActivity, "当前订单不可操作");
        }
    }

    /**
     * 更新订单
     */
    private void modifyOrderTask(String actionType, String order_id) {
        // The reply is parsed as raw JSON; a missing "code" or "data" key is caught and printed,
        // and no toast is shown.
        RequestCenter.modifyOrderTask(mActivity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, boolean fromCache) {
                if (null != response) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String code = resultObj.getString("code");
                        String data = resultObj.getString("data");
                        // A code of "S0002" reloads the seller list; the server's data text is
                        // shown as a toast whether or not the change succeeded.
                        if (code.equals("S0002")) {
                            requestSellerOrderListTask();
                        }
                        ToastHelper.AlertMessageInCenter(mActivity, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures are ignored without any message to the user.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, order_id, actionType);
    }

    /**
     * 查看订单详情
     */
    private void obtainSellerOrderDetail(int position, String order_id) {
        RequestCenter.obtainSellerOrderDetailTask(mActivity, new Response.Listener<OrderDetailResponse>() {
            @Override
            public void onResponse(OrderDetailResponse response, boolean fromCache) {
                if (null != response) {
                    // On "S0002" the detail is stored and shown in the dialog; otherwise the
                    // server's data text is shown; a null response does nothing.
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

    // 增加详情视图
    private void showDetailInfo(OrderDetailResponse orderDetailResponse) {
        detailInfoDialog.showDialog(orderDetailResponse);
    }

    @Override
    public void onResume() {
        // No reload happens here, so returning from OrderDetailActivity shows the list as last
        // loaded; it only refreshes in onCreate and after a successful status change.
        super.onResume();
    }

    protected void initData(Bundle savedInstanceState) {
        // The only initial load of the list, triggered from onCreate.
        requestSellerOrderListTask();
    }

    /**
     * 跳转到订单详情
     */
    private void toOrderDetail(String order_id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        // The detail screen is always opened in seller mode from this activity.
        bundle.putBoolean("isSeller", true);
        intent.putExtras(bundle);
        intent.setClass(mActivity, OrderDetailActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * ListView的item点击事件监听器
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position indexes mResponse.orderList directly, matching the adapter's
            // rows.
            toOrderDetail(mResponse.orderList.get(position).order_id);
        }

    }

    private void requestSellerOrderListTask() {
        RequestCenter.querySellerOrderListTask(mActivity, new Response.Listener<OrderListResponse>() {

            @Override
            public void onResponse(OrderListResponse response, boolean fromCache) {
                // mResponse takes every response, including a null or non-success one, before
                // refreshUI decides what to display.
                mResponse = response;
                if (null != response) {
                    if (response.code.equals("S0002")) {
                        refreshUI(response);
                    } else {
                        refreshUI(null);
                    }
                } else {
                    refreshUI(null);
                }
            }

            // On a network error nothing changes on screen, and neither the list nor the empty
            // view is updated.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null, null);
    }

    /**
     * 刷新商家的全部订单列表
     */
    private void refreshUI(OrderListResponse response) {
        // A null argument stands for any failed load and shows the empty-order view; otherwise a
        // new adapter with flag true replaces the old one on each refresh.
        if (null != response) {
            common_no_unhandle_order.setVisibility(View.GONE);
            sellOrderAdaper = new SellerOrderAdapter(mActivity, handler, true, response);
            lv_order_list.setAdapter(sellOrderAdaper);
            sellOrderAdaper.notifyDataSetChanged();
            lv_order_list.setVisibility(View.VISIBLE);
        } else {
            common_no_unhandle_order.setVisibility(View.VISIBLE);
            lv_order_list.setVisibility(View.GONE);
        }
    }


}
