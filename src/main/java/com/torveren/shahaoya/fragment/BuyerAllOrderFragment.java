/*
 * Shows a list of orders, either the user's purchases or, when the "isSeller" argument is true,
 * orders from the seller endpoint. Each onResume and each retry click runs requestListTask. It
 * shows the loading bar, hides the error layout and calls one of two requests that handle replies
 * the same way. A reply with code "S0002" is stored in mResponse and turned into a new
 * OrderAdapter. Any other reply hides the list, and a network error shows the retry layout.
 * Tapping an item opens OrderDetailActivity with that order's id and the seller flag.
 */
package com.torveren.shahaoya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.OrderListResponse;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.OrderBuyerActivity;
import com.torveren.shahaoya.activity.OrderDetailActivity;
import com.torveren.shahaoya.adapter.OrderAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;

/**
 * 买家订单页面
 */
public class BuyerAllOrderFragment extends BaseFragment {
	private ListView lv_order_list;
	private RelativeLayout common_load_exception;
	private View mView;
	private OrderBuyerActivity mActivity;
	private ImageView header_back;
	private TextView header_title;
	private TextView tv_retry;
	/**
	 * Holds the last successful response, which item clicks use to look up an order id.
	 */
	private OrderListResponse mResponse;
	private OrderAdapter orderAdapter;
	private LoadingController loadingController;
	/**
	 * Stays false when no arguments are passed, so the buyer list is the default.
	 */
	private boolean isSeller;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast ties this fragment to OrderBuyerActivity; the back button calls its onBack.
		mActivity = (OrderBuyerActivity) getActivity();
		loadingController = LoadingController.getInstance();
		getParams();
	}
	/**
	 * 获取参数
	 */
	private void getParams(){
		Bundle bundle = getArguments();
		if(bundle != null){
			isSeller = bundle.getBoolean("isSeller");
		}
		Log.i("seller", "allorderListFragment isSeller = " + isSeller);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in a field and detached from any old parent below, so it can
		// be attached again when the view is recreated.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_buyer_all_order, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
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
		common_load_exception = (RelativeLayout) view
				.findViewById(R.id.common_load_exception);
		tv_retry = (TextView) view.findViewById(R.id.tv_retry);
		header_back = (ImageView) view.findViewById(R.id.header_back);
		header_title = (TextView) view.findViewById(R.id.header_title);
		
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		lv_order_list.setOnItemClickListener(new MyItemClickListener());
		tv_retry.setOnClickListener(new MyClickListener());
		header_back.setOnClickListener(new MyClickListener());
		header_title.setText("我的订单");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onResume() {
		Log.i(TAG, "RightOrderFragment>>onResume");
		// The list is requested again on every resume, so returning from the detail screen reloads
		// it.
		requestListTask();
		super.onResume();
	}
	/**
	 * 订单列表请求
	 */
	private void requestListTask() {
		loadingController.showLoadingBar(mActivity,"加载数据");
		// Hiding the error layout first means a retry clears the previous failure state while the
		// request runs.
		common_load_exception.setVisibility(View.GONE);
		
		if(isSeller){
			requestSellerOrderTask();
		}else{
			requestOrderListTask();
		}
	}
	/**
	 * 进入订单详情页面
	 * @param order_id
	 */
	private void toOrderDetail(String order_id){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("order_id", order_id);
		// Passing isSeller on lets the detail screen know which role opened it.
		bundle.putBoolean("isSeller", isSeller);
		intent.putExtras(bundle);
		intent.setClass(mActivity, OrderDetailActivity.class);
		mActivity.startActivity(intent);
		
	}
	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked position is used as an index into mResponse.orderList. This works
			// because refreshUI builds the adapter from that same response right after storing it.
			toOrderDetail(mResponse.orderList.get(position).order_id);
		}

	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_retry:
				requestListTask();
				break;
			case R.id.header_back:
				mActivity.onBack();
				break;
			default:
				break;
			}
		}

	}
	/**
	 * 获取订单列表请求
	 */
	private void requestOrderListTask(){
		RequestCenter.queryOrderListTask(mActivity, new Response.Listener<OrderListResponse>() {

			@Override
			public void onResponse(OrderListResponse response,
					boolean fromCache) {
				//设置数据源
				if(response != null){
					if(response.code.equals("S0002")){
						mResponse = response;
						refreshUI(response);
					}else{
						// A code other than "S0002" hides the list but does not show the error
						// layout, and mResponse keeps its previous value.
						refreshUI(null);
					}
				}else{
					refreshUI(null);
				}
				loadingController.dismissLoadingBar();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingController.dismissLoadingBar();
				// The network error path, unlike an error code, shows the retry layout.
				common_load_exception.setVisibility(View.VISIBLE);
			}
		}, null,null);
	}
	/**
	 * 卖家订单请求
	 */
	private void requestSellerOrderTask(){
		RequestCenter.querySellerOrderListTask(mActivity, new Response.Listener<OrderListResponse>() {

			@Override
			public void onResponse(OrderListResponse response,
					boolean fromCache) {
				if(response != null){
					if(response.code.equals("S0002")){
						mResponse = response;
						refreshUI(response);
					}else{
						refreshUI(null);
					}
				}else{
					refreshUI(null);
				}
				loadingController.dismissLoadingBar();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingController.dismissLoadingBar();
				common_load_exception.setVisibility(View.VISIBLE);
			}
		}, null, "confirm");
	}
	
	private void refreshUI(OrderListResponse response) {
		
		if (response  != null) {
			// A new adapter is built for each successful reply instead of updating the old one.
			orderAdapter = new OrderAdapter(mActivity,response);
			lv_order_list.setAdapter(orderAdapter);
			orderAdapter.notifyDataSetChanged();
			lv_order_list.setVisibility(View.VISIBLE);
		} else {
			// A null argument, from an error code or a null reply, hides the list and leaves the
			// last adapter set on it.
			lv_order_list.setVisibility(View.GONE);
		}

	}

}
