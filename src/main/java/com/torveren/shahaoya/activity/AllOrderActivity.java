/*
 * Shows an order list fetched by querySellerOrderListTask. onCreate binds views and listeners,
 * then requests the list with a loading bar showing. A successful reply is kept in mResponse and
 * feeds a new OrderAdapter. A transport error shows a retry panel whose button hides the panel and
 * requests again. Tapping a row opens OrderDetailActivity for that order.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.OrderListResponse;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.adapter.OrderAdapter;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.view.LoadingController;

public class AllOrderActivity extends BaseFragmentActivity {

	private OrderAdapter orderAdapter;
	/**
	 * This is set only on a success reply. Row clicks index into its orderList, so it must be the
	 * same response the adapter shows.
	 */
	private OrderListResponse mResponse;
	private ImageView header_back;
	private TextView header_title;
	private ListView lv_order_list;
	private LoadingController loadingController;
	private RelativeLayout common_load_exception;
	private TextView tv_retry;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order);
		context = this;
		loadingController = LoadingController.getInstance();
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	protected void findViews() {
		header_back = (ImageView) findViewById(R.id.header_back);
		header_title = (TextView) findViewById(R.id.header_title);
		lv_order_list = (ListView) findViewById(R.id.lv_order_list);
		common_load_exception = (RelativeLayout) findViewById(R.id.common_load_exception);
		tv_retry = (TextView) findViewById(R.id.tv_retry);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_title.setText("全部订单");
		header_back.setOnClickListener(new MyClickListener());
		tv_retry.setOnClickListener(new MyClickListener());
		lv_order_list.setOnItemClickListener(new MyItemClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		requestSellerOrderTask();
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				AllOrderActivity.this.finish();
				break;
			case R.id.tv_retry:
				// The panel is hidden before retrying, so it reappears only if the new request
				// also errors.
				common_load_exception.setVisibility(View.GONE);
				requestSellerOrderTask();
				break;

			default:
				break;
			}
		}

	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position maps straight to mResponse.orderList because refreshUI builds the
			// adapter from that same response. No rows exist to click before then, because the
			// list has no adapter until refreshUI runs.
			toOrderDetail(mResponse.orderList.get(position).order_id);
		}

	}

	private void toOrderDetail(String order_id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("order_id", order_id);
		bundle.putBoolean("isSeller", true);
		intent.putExtras(bundle);
		intent.setClass(this, OrderDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * 访问接口，请求数据
	 */
	private void requestSellerOrderTask() {
		loadingController.showLoadingBar(this, "加载数据");
		RequestCenter.querySellerOrderListTask(context, new Response.Listener<OrderListResponse>() {

			@Override
			public void onResponse(OrderListResponse response, boolean fromCache) {
				// A null response only dismisses the bar. Any code other than S0002 keeps the
				// previous list and toasts response.data.
				if (response != null) {
					if (response.code.equals("S0002")) {
						mResponse = response;
						refreshUI(response);
					} else {
						ToastHelper.AlertMessageInCenter(context, response.data);
					}
				}
				// The bar is dismissed on every non-error path, including null replies and failure
				// codes.
				loadingController.dismissLoadingBar();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingController.dismissLoadingBar();
				// The retry panel appears only on a transport error; a failure code shows a toast
				// instead and offers no retry.
				common_load_exception.setVisibility(View.VISIBLE);
			}
		}, null, null);
	}

	/**
	 * 刷新界面显示
	 * 
	 * @param response
	 */
	private void refreshUI(OrderListResponse response) {
		// A new adapter replaces the old one on each success, so a retry rebuilds the list from
		// the fresh response.
		orderAdapter = new OrderAdapter(context, response);
		lv_order_list.setAdapter(orderAdapter);
		orderAdapter.notifyDataSetChanged();
		lv_order_list.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}
}
