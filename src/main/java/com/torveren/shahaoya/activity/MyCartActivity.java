/*
 * Shows the cart stored in the local database, or an empty-cart panel when it holds nothing. On
 * creation it reads the intent extras, binds the views and wires the buttons, then loads the
 * commodity list into a field. The total calculation and the checkout hand-off both read that
 * field, so initData must run before either of them. The purchase button passes the list, together
 * with shop values from shared preferences, to the cart checkout screen. The order button opens
 * the buyer order list and ends this screen.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.CartBean;
import com.torveren.billbean.bean.Commodity;
import com.torveren.billbean.db.SHYDBOperation;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.adapter.MyCartAdapter;
import com.torveren.shahaoya.base.BaseFragmentActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyCartActivity extends BaseFragmentActivity{
	private Context context;
	private ListView lv_my_cart;
	private ArrayList<Commodity> commodityList;
	private MyCartAdapter adapter;
	private TextView tv_purchase,tv_check_order,header_title;
	private ImageView header_back;
	private TextView tv_total_price;
	private RelativeLayout common_no_cart,mycart_layout;
	private boolean fromCart = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cart);
		
		context = this;
		
		// The view lookups must come before initViews and initData, because both of them
		// dereference the fields that findViews fills.
		getIntentParams();
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}
	
	private void getIntentParams(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			fromCart = bundle.getBoolean("fromCart");
		}
	}
	
	@Override
	protected void findViews() {
		lv_my_cart = (ListView)findViewById(R.id.lv_my_cart);
		header_back = (ImageView)findViewById(R.id.header_back);
		header_title = (TextView)findViewById(R.id.header_title);
		tv_total_price = (TextView)findViewById(R.id.tv_total_price);
		tv_purchase = (TextView)findViewById(R.id.tv_purchase);
		common_no_cart = (RelativeLayout)findViewById(R.id.common_no_cart);
		tv_check_order = (TextView)findViewById(R.id.tv_check_order);
		mycart_layout = (RelativeLayout)findViewById(R.id.mycart_layout);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_title.setText("我的购物车");
		header_back.setOnClickListener(new MyClickListener());
		tv_purchase.setOnClickListener(new MyClickListener());
		tv_check_order.setOnClickListener(new MyClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		SHYDBOperation operation = new SHYDBOperation(context);
		commodityList = operation.queryCommodityList();
		
		Log.i(TAG, "commodityList = " + commodityList.size());
		
		if(commodityList != null && commodityList.size() > 0){
			common_no_cart.setVisibility(View.GONE);
			lv_my_cart.setVisibility(View.VISIBLE);
			mycart_layout.setVisibility(View.VISIBLE);
			adapter = new MyCartAdapter(context, commodityList);
			lv_my_cart.setAdapter(adapter);
			// The pattern "0.0#" prints one or two decimals: a total of 25 shows as ￥25.0, and
			// 3.456 shows as ￥3.46.
			tv_total_price.setText("￥"+new DecimalFormat("0.0#").format(getTotalPrice()));
			tv_purchase.setText("去结算(" + commodityList.size() + ")");
		}else{
			mycart_layout.setVisibility(View.GONE);
			common_no_cart.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sums price × amount over the loaded list, so it needs commodityList to be set by initData. A
	 * price string that fails to parse counts as 0. For example, "12.5" × 2 plus "abc" × 3 gives
	 * 25.0.
	 */
	private double getTotalPrice(){
		double sum = 0;
		for(int i = 0;i < commodityList.size(); i++){
			double price = 0;
			try {
				price = Double.parseDouble(commodityList.get(i).price);
			} catch (Exception e) {
			}
			sum += (price * commodityList.get(i).amount);
		}
		return sum;
	}
	
	private void toMyOrders(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Opens the order list in buyer mode. closeAllActivities and finish run only after the new
		// screen has been requested.
		bundle.putBoolean("isSeller", false);
		intent.putExtras(bundle);
		intent.setClass(context, OrderBuyerActivity.class);
		startActivity(intent);
		closeAllActivities();
		finish();
	}
	
	private void toCartActivity(){
		CartBean cartBean = new CartBean();
		
		// shopId, cateName and agent_fee are read from shared preferences, not from the items, so
		// they carry whatever values were last stored there. The list is the same object the
		// adapter shows.
		cartBean.shopId = SharedPreferencesHelper.getInstance(context).getStringValue("shopId");
		cartBean.cateName = SharedPreferencesHelper.getInstance(context).getStringValue("cateName");
		cartBean.commodityList = commodityList;
		cartBean.agent_fee = SharedPreferencesHelper.getInstance(context).getStringValue("agent_fee");
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The whole bean travels as a Serializable extra under the key "cartBean".
		bundle.putSerializable("cartBean", cartBean);
		intent.putExtras(bundle);
		
		intent.setClass(MyCartActivity.this, ShopCartActivity.class);
		startActivity(intent);
	}

	/**
	 * A single listener class serves all three buttons and dispatches on the view id. Clicks from
	 * any other view fall through and do nothing.
	 */
	class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.header_back:
				finish();
				break;
			case R.id.tv_purchase:
				toCartActivity();
				break;
			case R.id.tv_check_order:
				toMyOrders();
				break;
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		// The statistics hook runs before the super call and is paired with the one in onPause.
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}
	
}
