/*
 * Shows an order list inside an OrderListActivity and reloads it from the network on every resume,
 * on a tap of the retry text, and whenever the host calls refreshRightOrder. The "isSeller"
 * argument picks which query runs: the seller order query (with "confirm") or the general order
 * list query. A response with code "S0002" is kept in mResponse and wrapped in a new
 * SellerOrderAdapter; any other outcome shows the no-order view. The adapter is given the handler,
 * and each message it posts carries a row position in arg1. That position is looked up in
 * mResponse.orderList to share the order, show the detail dialog, or send a "finish" status
 * change, and a successful change reloads the list. Tapping a row opens OrderDetailActivity
 * instead.
 */
package com.torveren.shahaoya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.OrderDetailResponse;
import com.torveren.billbean.response.OrderListResponse;
import com.torveren.billbean.utils.CommonHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.OrderDetailActivity;
import com.torveren.shahaoya.activity.OrderListActivity;
import com.torveren.shahaoya.adapter.SellerOrderAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;
import com.torveren.shahaoya.view.OrderDetailInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RightOrderFragment extends BaseFragment {
    /**
     * The view is inflated once and cached here, so each onCreateView hands back the same layout.
     */
    private View mView;
    // 一、声明变量
    private OrderListActivity mActivity;
    private ListView lv_order_list;
    private SellerOrderAdapter sellOrderAdaper;
    private LoadingController loadingController;
    private RelativeLayout common_no_order;
    private RelativeLayout common_load_exception;
    private TextView tv_retry;

    /**
     * Becomes true after the first successful list refresh, so the host's red dot is switched on
     * only once per fragment instance.
     */
    private boolean isFirst = false;

    // 获取订单详情
    OrderDetailResponse orderDetailResponse;
    // 订单详情视图
    private OrderDetailInfoDialog detailInfoDialog;

    /**
     * Holds the last list response with code "S0002"; row positions from list clicks and handler
     * messages index into its orderList, so it must match the data the adapter was built from.
     */
    private OrderListResponse mResponse;
    /**
     * Taken from the "isSeller" argument and stays false when no arguments were supplied.
     */
    private boolean isSeller;

    /**
     * The handler matches a message's what against these codes and reads the row position from
     * arg1.
     */
    public static final int MSG_SHARE = 1;
    public static final int MSG_DETAIL = 2;
    public static final int MSG_OP = 3;

    /**
     * Dispatches by message code; codes other than the three listed are ignored.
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
        // The cast means this fragment can only be attached to an OrderListActivity; any other
        // host throws ClassCastException here.
        mActivity = (OrderListActivity) getActivity();
        loadingController = LoadingController.getInstance();
        getParams();
    }

    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSeller = bundle.getBoolean("isSeller");
        }
        Log.i("seller", "allorderListFragment isSeller = " + isSeller);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 二、加载页面
        if (mView == null) {
            // Inflated with no parent so the cached view can later be detached and handed back;
            // the root element's layout_ attributes are therefore not applied.
            mView = inflater.inflate(R.layout.fragment_seller_order_list, null);
        }
        // A view can have only one parent, so the cached view is removed from its previous
        // container before being returned; adding it again while still attached would throw
        // IllegalStateException.
        ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null) {
            p.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up before initViews attaches listeners to them, which would otherwise
        // dereference null fields.
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        lv_order_list = (ListView) view.findViewById(R.id.lv_order_list);
        common_load_exception = (RelativeLayout) view.findViewById(R.id.common_load_exception);
        tv_retry = (TextView) view.findViewById(R.id.tv_retry);
        common_no_order = (RelativeLayout) view.findViewById(R.id.common_no_order);
        // A new detail dialog is bound to the host activity each time the view is created.
        detailInfoDialog = new OrderDetailInfoDialog(mActivity);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        lv_order_list.setOnItemClickListener(new MyItemClickListener());
        tv_retry.setOnClickListener(new MyClickListener());
    }

    /**
     * Left empty because the list is loaded in onResume, which follows view creation.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Lets the host activity force a reload, which also shows the loading bar.
     */
    public void refreshRightOrder() {
        requestListTask();
    }

    private void share(int position) {
        String title = "订单详情";
        // The order's tostr text becomes the share body, under a fixed title.
        String content = mResponse.orderList.get(position).tostr;
        CommonHelper.share(mActivity, title, content);
    }

    private void obtainOrderDetail(int position) {
        obtainSellerOrderDetail(position, mResponse.orderList.get(position).order_id);
    }

    private void operateOrderStatus(int position) {
        String order_id;
        order_id = mResponse.orderList.get(position).order_id;
        // Always sends "finish" for the order at that position, whatever its current status.
        modifyOrderTask("finish", order_id);
    }

    /**
     * 更新订单
     */
    private void modifyOrderTask(String actionType, String order_id) {
        // The reply arrives as a raw JSON string; if either "code" or "data" is missing, a
        // JSONException is caught and printed and no toast appears.
        RequestCenter.modifyOrderTask(mActivity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, boolean fromCache) {
                if (null != response) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String code = resultObj.getString("code");
                        String data = resultObj.getString("data");
                        // A code of "S0002" reloads the list, but the server's data message is
                        // shown as a toast in either case.
                        if (code.equals("S0002")) {
                            requestListTask();
                        }
                        ToastHelper.AlertMessageInCenter(mActivity, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures here are silent: no toast is shown and the list is not reloaded.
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
                if(null != response) {
                    // On "S0002" the detail is stored and shown in the dialog; any other code
                    // shows the server's data text; a null response does nothing.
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

    /**
     * “重试”按钮点击监听器
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            requestListTask();
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG , "RightOrderFragment>>onResume");
        // Reloading on every resume means the list is fresh when returning from
        // OrderDetailActivity.
        requestListTask();
        super.onResume();
    }

    /**
     * 从网络加载订单列表
     */
    private void requestListTask() {
        // The loading bar is shown before either query, and both query callbacks dismiss it on
        // success and on error.
        loadingController.showLoadingBar(mActivity, "加载数据");
        if (isSeller) {
            requestSellerOrderTask();
        } else {
            requestOrderListTask();
        }
    }

    /**
     * 跳转到订单详情
     */
    private void toOrderDetail(String order_id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        // The detail screen receives both the order id and the same seller flag this fragment was
        // given.
        bundle.putBoolean("isSeller", isSeller);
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
            // The ListView position is used directly as an index into mResponse.orderList, which
            // assumes the list has no header rows.
            toOrderDetail(mResponse.orderList.get(position).order_id);
        }

    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    private void requestOrderListTask() {
        // General order list query, sent with both extra arguments null.
        RequestCenter.queryOrderListTask(mActivity, new Response.Listener<OrderListResponse>() {

            @Override
            public void onResponse(OrderListResponse response, boolean fromCache) {
                if (null != response) {
                    if (response.code.equals("S0002")) {
                        // Only a success replaces mResponse; on failure the previous mResponse
                        // stays while the no-order view is shown.
                        mResponse = response;
                        refreshUI(response);
                    } else {
                        refreshUI(null);
                    }
                } else {
                    refreshUI(null);
                }
                // 加载中页面隐藏
                loadingController.dismissLoadingBar();
            }

            // On a network error the current list stays as it is and the exception view with the
            // retry text is shown over it.
            @Override
            public void onErrorResponse(VolleyError error) {
                // 加载中页面隐藏
                loadingController.dismissLoadingBar();
                // 异常界面显示
                common_load_exception.setVisibility(View.VISIBLE);
            }
        }, null, null);
    }

    private void requestSellerOrderTask() {
        // Seller order list query; its third argument is "confirm" where the general query passes
        // null.
        RequestCenter.querySellerOrderListTask(mActivity, new Response.Listener<OrderListResponse>() {

            @Override
            public void onResponse(OrderListResponse response, boolean fromCache) {
                if (null != response) {
                    if (response.code.equals("S0002")) {
                        mResponse = response;
                        refreshUI(response);
                    } else {
                        refreshUI(null);
                    }
                } else {
                    refreshUI(null);
                }
                // 加载中页面隐藏
                loadingController.dismissLoadingBar();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // 加载中页面隐藏
                loadingController.dismissLoadingBar();
                // 异常界面显示
                common_load_exception.setVisibility(View.VISIBLE);
            }
        }, null, "confirm");
    }

    /**
     * 刷新订单列表界面
     */
    private void refreshUI(OrderListResponse response) {
        // 有回复时隐藏异常界面
        common_load_exception.setVisibility(View.GONE);
        // A null argument stands for any failed load and swaps the list for the no-order view; a
        // non-null response gets a brand-new adapter on every refresh.
        if (null != response) {
            common_no_order.setVisibility(View.GONE);
            // Passes false as the adapter's flag, where SellerAllOrderActivity passes true for the
            // same adapter.
            sellOrderAdaper = new SellerOrderAdapter(mActivity, handler, false, response);
            lv_order_list.setAdapter(sellOrderAdaper);
            sellOrderAdaper.notifyDataSetChanged();
            lv_order_list.setVisibility(View.VISIBLE);
            // Only the first successful load calls refreshRightRedDot(true) on the host; later
            // reloads leave the dot alone even when the list changes.
            if (!isFirst) {
                mActivity.refreshRightRedDot(true);
                isFirst = true;
            }
        } else {
            common_no_order.setVisibility(View.VISIBLE);
            lv_order_list.setVisibility(View.GONE);
        }
    }


}
