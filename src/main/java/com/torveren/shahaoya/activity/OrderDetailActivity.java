/*
 * Loads one order by id from the server and shows its status, amounts, times, address, coupon,
 * contact, items and the actions still open. The isSeller extra chooses which request is made and
 * whose contact appears: sellers see the buyer and get a share button, buyers see the shop. Both
 * load paths show a loading bar first and reveal the content only when the reply code is S0002.
 * The action buttons send confirm, cancel or finish for the same order id. The phone icon asks for
 * confirmation before it dials the shown number.
 */
package com.torveren.shahaoya.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torveren.billbean.bean.CouponsInfo;
import com.torveren.billbean.bean.ItemBean;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.OrderDetailResponse;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.billbean.utils.CommonHelper;
import com.torveren.billbean.utils.FormatHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.adapter.OrderDetailAdapter;
import com.torveren.shahaoya.view.LoadingController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends Activity{
	/**
	 * Order id taken from the extras. The load request and every action request use it, and it
	 * stays null when no extras are passed.
	 */
	private String order_id;
	private Context context;
	private TextView tv_order_status_content,tv_order_id_content,tv_order_money_content,tv_order_time_content,
	tv_order_send_content;
	private ListView lv_items;
	private OrderDetailAdapter adapter;
	private TextView header_title;
	private RelativeLayout order_op_layout;
	/**
	 * These action names are compared with the order_act values the server returns, and are sent
	 * back unchanged as the action type.
	 */
	private String action_confirm = "confirm";
	private String action_cancel = "cancel";
	private String action_finish = "finish";
	private TextView tv_confirm,tv_cancel,tv_finish,tv_order_store_phone,tv_order_store_name,tv_share;
	private ScrollView scrollview;
	private ImageView iv_logo,iv_call_phone;
	private TextView tv_order_fee_content,tv_order_address_content,tv_order_desc_content;
	private RelativeLayout order_coupon_layout;
	private TextView coupons_money,coupons_title,coupons_time,coupons_intro;
	/**
	 * Number used by the call button. refreshUI sets it from the buyer mobile for sellers or the
	 * shop phone for buyers. It stays empty until a detail reply arrives, a case callPhone reports
	 * with a toast.
	 */
	private String mPhone;
	private RelativeLayout content_layout;
 	private ImageView header_back;
 	private CouponsInfo couponsInfo;
 	private boolean isSeller;
 	/**
 	 * Set only by the seller load path, which is also the only path that makes the share button
 	 * visible. share returns without doing anything while this is null.
 	 */
 	private OrderDetailResponse mResponse;
 	private LoadingController loadingController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_new);
		
		context = this;
		loadingController = LoadingController.getInstance();
		
		getIntentParams();
		findViews();
		initViews();
		initData();
	}
	
	private void getIntentParams(){
		Bundle bundle = getIntent().getExtras();
		// With no extras, order_id stays null and isSeller stays false, so the buyer request is
		// the one made.
		if(bundle != null){
			order_id = bundle.getString("order_id");
			isSeller = bundle.getBoolean("isSeller");
		}
		
		Log.i("seller", "OrderDetailActivity isSeller = " + isSeller);
	}
	
	private void findViews(){
		content_layout = (RelativeLayout)findViewById(R.id.content_layout);
		tv_order_status_content = (TextView)findViewById(R.id.tv_order_status_content);
		tv_order_id_content = (TextView)findViewById(R.id.tv_order_id_content);
		tv_order_money_content = (TextView)findViewById(R.id.tv_order_money_content);
		tv_order_time_content = (TextView)findViewById(R.id.tv_order_time_content);
		tv_order_send_content = (TextView)findViewById(R.id.tv_order_send_content);
		lv_items = (ListView)findViewById(R.id.lv_items);
		header_back = (ImageView)findViewById(R.id.header_back);
		header_title = (TextView)findViewById(R.id.header_title);
		order_op_layout = (RelativeLayout)findViewById(R.id.order_op_layout);
		tv_confirm = (TextView)findViewById(R.id.tv_confirm);
		tv_cancel = (TextView)findViewById(R.id.tv_cancel);
		tv_finish = (TextView)findViewById(R.id.tv_finish);
		tv_share = (TextView)findViewById(R.id.tv_share);
		tv_order_store_phone = (TextView)findViewById(R.id.tv_order_store_phone);
		tv_order_store_name = (TextView)findViewById(R.id.tv_order_store_name);
		scrollview = (ScrollView)findViewById(R.id.scrollview);
		iv_logo = (ImageView)findViewById(R.id.iv_logo);
		iv_call_phone = (ImageView)findViewById(R.id.iv_call_phone);
		tv_order_fee_content  = (TextView)findViewById(R.id.tv_order_fee_content);
		tv_order_address_content = (TextView)findViewById(R.id.tv_order_address_content);
		tv_order_desc_content = (TextView)findViewById(R.id.tv_order_desc_content);
		order_coupon_layout = (RelativeLayout)findViewById(R.id.order_coupon_layout);
		coupons_money = (TextView)findViewById(R.id.coupons_money);
		coupons_title = (TextView)findViewById(R.id.coupons_title);
		coupons_time = (TextView)findViewById(R.id.coupons_time);
		coupons_intro = (TextView)findViewById(R.id.coupons_intro);
	}
	
	private void initViews(){
		header_back.setOnClickListener(new MyClickListener());
		tv_confirm.setOnClickListener(new MyClickListener());
		tv_cancel.setOnClickListener(new MyClickListener());
		tv_finish.setOnClickListener(new MyClickListener());
		tv_share.setOnClickListener(new MyClickListener());
		iv_call_phone.setOnClickListener(new MyClickListener());
		
		header_title.setText("订单详情");
	}
	
	/**
	 * The call starts only from the positive button. The negative button just closes the dialog.
	 */
	private void showCallDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("联系店主");
		builder.setMessage("你确定要拨打电话吗");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				callPhone();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.create().show();
	}
	
	private void callPhone(){
		if(TextUtils.isEmpty(mPhone)){
			ToastHelper.AlertMessageInBottom(context, "手机号码不能为空");
			return;
		}
		
		// ACTION_CALL dials right away without the dialer's own confirmation and needs the
		// CALL_PHONE permission. That leaves the dialog above as the only prompt.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + mPhone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	private void share(){
		String title = "订单详情";
		
		// Nothing is shared unless a stored detail reply holds at least one item.
		if(mResponse == null || mResponse.orderDetailBean == null
				|| mResponse.orderDetailBean.itemList.size() == 0){
			return;
		}
		
		StringBuffer sb = new StringBuffer();
		ArrayList<ItemBean> itemList = mResponse.orderDetailBean.itemList;
		sb.append("订单状态:" + mResponse.orderDetailBean.status + "\n");
		sb.append("订单号:" + mResponse.orderDetailBean.order_id + "\n");
		sb.append("下单时间:" + mResponse.orderDetailBean.createtime  + "\n");
		sb.append("送达时间:" + mResponse.orderDetailBean.ship_time  + "\n");
		sb.append("收货人:" + mResponse.orderDetailBean.ship_name + "\n");
		sb.append("收货地址:" + mResponse.orderDetailBean.ship_addr + "\n");
		sb.append("联系方式:" + mResponse.orderDetailBean.ship_mobile + "\n");
		// Each item adds "name  ×  nums , ", trailing separator included. For example, two items
		// give "Tea  ×  2 , Rice  ×  1 , ".
		for(int i = 0; i < itemList.size(); i++){
			sb.append(itemList.get(i).name + "  ×  " + itemList.get(i).nums + " , ");
		}
		
		String content = sb.toString();
		
		// The header lines and the item list are handed over as one text block under a fixed
		// title.
		CommonHelper.share(context, title, content);
	}
	
	/**
	 * Sends the chosen action for this order. Any parsable reply shows its "data" text and closes
	 * the screen, whatever the code value is. A reply without "code" or "data" throws
	 * JSONException and leaves the screen open. A network error is shown and leaves it open too.
	 */
	private void modifyOrderTask(String actionType){
		RequestCenter.modifyOrderTask(context, new Response.Listener<String>(){
			@Override
			public void onResponse(String response, boolean fromCache) {
				if(response != null){
					try {
						JSONObject resultObj = new JSONObject(response);
						resultObj.getString("code");
						String data = resultObj.getString("data");
						
						ToastHelper.AlertMessageInCenter(context, data);
						
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastHelper.AlertMessageInCenter(context, "网络异常");
			}
			
		}, order_id, actionType);
	}
	
	private void initData(){
		// The loading bar is dismissed in the response and error branches below.
		loadingController.showLoadingBar(this, "正在加载");
		if(isSeller){
			tv_share.setVisibility(View.VISIBLE);
			obtainSellerOrderDetail();
		}else{
			tv_share.setVisibility(View.GONE);
			obtainOrderDetail();
		}
	}
	
	/**
	 * Seller variant of the load. It handles replies the same way as obtainOrderDetail, but also
	 * keeps the successful reply for share.
	 */
	private void obtainSellerOrderDetail(){
		RequestCenter.obtainSellerOrderDetailTask(context, new Response.Listener<OrderDetailResponse>(){
			@Override
			public void onResponse(OrderDetailResponse response, boolean fromCache) {
				
				if(response != null){
					// Any code other than S0002 shows the reply's data text as a toast and keeps
					// the content hidden.
					if(response.code.equals("S0002")){
						// Stored before refreshUI so that share uses the same reply the screen
						// displays.
						mResponse = response;
						refreshUI(response);
						loadingController.dismissLoadingBar();
						content_layout.setVisibility(View.VISIBLE);
					}else{
						ToastHelper.AlertMessageInCenter(context, response.data);
						loadingController.dismissLoadingBar();
						content_layout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastHelper.AlertMessageInCenter(context, "网络异常");
				loadingController.dismissLoadingBar();
			}
			
		}, order_id);
	}
	
	private void obtainOrderDetail(){
		RequestCenter.obtainOrderDetailTask(context, new Response.Listener<OrderDetailResponse>(){
			@Override
			public void onResponse(OrderDetailResponse response, boolean fromCache) {
				
				if(response != null){
					// Same success test as the seller path. The reply is not stored here, because
					// buyers never get the share button.
					if(response.code.equals("S0002")){
						refreshUI(response);
						loadingController.dismissLoadingBar();
						content_layout.setVisibility(View.VISIBLE);
					}else{
						ToastHelper.AlertMessageInCenter(context, response.data);
						loadingController.dismissLoadingBar();
						content_layout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastHelper.AlertMessageInCenter(context, "网络异常");
				loadingController.dismissLoadingBar();
			}
			
		}, order_id);
	}
	
	private void refreshUI(OrderDetailResponse response){
		tv_order_status_content.setText(response.orderDetailBean.status);
		tv_order_id_content.setText(response.orderDetailBean.order_id);
		// final_amount arrives as text and is parsed to a double before FormatHelper formats it.
		tv_order_money_content.setText(FormatHelper.formatDecimal(Double.parseDouble(response.orderDetailBean.final_amount)));
		tv_order_time_content.setText(response.orderDetailBean.createtime);
		tv_order_send_content.setText(response.orderDetailBean.ship_time);
		tv_order_fee_content.setText(response.orderDetailBean.cost_freight);
		tv_order_address_content.setText(response.orderDetailBean.ship_addr);
		tv_order_desc_content.setText(response.orderDetailBean.order_desc);
		
		couponsInfo = response.orderDetailBean.couponsInfo;
		// The coupon block is made visible only when the coupon has a title, and it then shows the
		// fetch and expiry times as a range joined by " 至 ".
		if(!couponsInfo.getTitle().equals("")){
			order_coupon_layout.setVisibility(View.VISIBLE);
			coupons_money.setText(couponsInfo.getMoney());
			coupons_title.setText(couponsInfo.getTitle());
			coupons_time.setText(couponsInfo.getFetch_time() + " 至 " + couponsInfo.getExpiry_time());
			coupons_intro.setText(couponsInfo.getIntro());
		}
		
		// Sellers see the buyer's picture, name and mobile; buyers see the shop's logo, name and
		// phone. The number shown here is the one the call button dials.
		if(isSeller){
			ImageLogic.loadImage(response.orderDetailBean.user_pic, iv_logo);
			tv_order_store_name.setText(response.orderDetailBean.ship_name);
			mPhone = response.orderDetailBean.ship_mobile;
			tv_order_store_phone.setText("联系电话:" + mPhone);
		}else{
			ImageLogic.loadImage(response.orderDetailBean.shop_logo, iv_logo);
			tv_order_store_name.setText(response.orderDetailBean.shop_name);
			mPhone = response.orderDetailBean.shop_phone;
			tv_order_store_phone.setText("联系电话:" + mPhone);
		}
		
		adapter = new OrderDetailAdapter(context, response.orderDetailBean.itemList);
		lv_items.setAdapter(adapter);
		// This call must follow setAdapter, because the height is measured from the adapter's item
		// views.
		setListViewHeightBasedOnChildren(lv_items); 
		
		// At most the first two actions are read. Each order_act that matches cancel, confirm or
		// finish makes that button visible, and unknown or null names are skipped. For example,
		// [cancel, confirm] shows both buttons. The action layout appears for any non-empty list.
		int actionLength = response.orderDetailBean.actionList.size();
		if(actionLength  > 0){
			order_op_layout.setVisibility(View.VISIBLE);
			
			if(actionLength == 1){
				String op1 = response.orderDetailBean.actionList.get(0).order_act;
				if(op1 != null){
					if(op1.equals(action_cancel)){
						tv_cancel.setVisibility(View.VISIBLE);
					}else if(op1.equals(action_confirm)){
						tv_confirm.setVisibility(View.VISIBLE);
					}else if(op1.equals(action_finish)){
						tv_finish.setVisibility(View.VISIBLE);
					}
				}
			}else if(actionLength == 2){
				String op1 = response.orderDetailBean.actionList.get(0).order_act;
				if(op1 != null){
					if(op1.equals(action_cancel)){
						tv_cancel.setVisibility(View.VISIBLE);
					}else if(op1.equals(action_confirm)){
						tv_confirm.setVisibility(View.VISIBLE);
					}else if(op1.equals(action_finish)){
						tv_finish.setVisibility(View.VISIBLE);
					}
				}
				
				String op2 = response.orderDetailBean.actionList.get(1).order_act;
				if(op2 != null){
					if(op2.equals(action_cancel)){
						tv_cancel.setVisibility(View.VISIBLE);
					}else if(op2.equals(action_confirm)){
						tv_confirm.setVisibility(View.VISIBLE);
					}else if(op2.equals(action_finish)){
						tv_finish.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		scrollview.smoothScrollTo(0, 20);
	}
	
	/**
	 * Sets the list's height to the measured height of every row plus the dividers between rows,
	 * so all rows lay out at full height inside the ScrollView. For example, three rows of 100 px
	 * with a 2 px divider give 300 + 2 × 2 = 304 px. Rows are measured with UNSPECIFIED specs, so
	 * a row whose height depends on its width can measure differently here than in the real
	 * layout.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        }  
        int totalHeight = 0;  
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);// 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
                // listView.getDividerHeight()获取子项间分隔符占用的高度  
                // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);  
    }
	
	/**
	 * Dispatches on the view id. The three order buttons send their action for the current order,
	 * and the modifyOrderTask reply closes the screen.
	 */
	class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.header_back:
				finish();
				break;
			case R.id.tv_share:
				share();
				break;
			case R.id.tv_confirm:
				modifyOrderTask(action_confirm);
				break;
			case R.id.tv_finish:
				modifyOrderTask(action_finish);
				break;
			case R.id.tv_cancel:
				modifyOrderTask(action_cancel);
				break;
			case R.id.iv_call_phone:
				showCallDialog();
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
