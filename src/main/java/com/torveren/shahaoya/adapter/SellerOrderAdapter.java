/*
 * Lists a seller's orders with recipient, order number, amount, time and an action button whose
 * label depends on the order status. Each row has three tappable views, and a tap on any of them
 * posts a Message to the handler given at construction. The what field is 1 for share, 2 for
 * detail and 3 for the action, and arg1 holds the row position, so the receiving screen looks up
 * the order and decides what to do. A null response reads as empty, but orderList and every
 * order's status must be non-null.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.billbean.response.OrderListResponse;
import com.torveren.shahaoya.R;

public class SellerOrderAdapter extends BaseAdapter {
	private int mPosition;
	private LayoutInflater mLayoutInflater;
	private Context context;
	private boolean isLeft;
	private Handler handler;
	private OrderListResponse response;

	public SellerOrderAdapter(Context context, Handler handler, boolean isLeft,OrderListResponse response) {
		this.context = context;
		this.handler = handler;
		this.isLeft = isLeft;
		mLayoutInflater = LayoutInflater.from(context);
		this.response = response;
	}

	@Override
	public int getCount() {
		// Only the response is null-checked here, so its orderList must be set whenever the
		// response is.
		return (null != response) ? response.orderList.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return (null != response) ? response.orderList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return (null != response) ? position : 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		Holder holder;
		if (null == contentView) {
			holder = new Holder();
			contentView = mLayoutInflater.inflate(R.layout.item_order_new,
					null);
			holder.tv_addresser = (TextView) contentView
					.findViewById(R.id.tv_addresser);
			holder.tv_order_id = (TextView) contentView
					.findViewById(R.id.tv_order_id);
			holder.tv_money_content = (TextView) contentView
					.findViewById(R.id.tv_money_content);
			holder.tv_arrival_content = (TextView) contentView
					.findViewById(R.id.tv_arrival_content);
			holder.tv_share = (TextView) contentView
					.findViewById(R.id.tv_share);
			holder.tv_order_detail = (TextView) contentView
					.findViewById(R.id.tv_order_detail);
			holder.tv_order_op = (TextView) contentView
					.findViewById(R.id.tv_order_op);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		
		holder.tv_addresser.setText(response.orderList.get(position).ship_name);
		// The order id gets the fixed prefix "订单号:", so an id of "1001" shows as "订单号:1001".
		holder.tv_order_id.setText("订单号:" +  response.orderList
				.get(position).order_id);
		holder.tv_money_content
				.setText(response.orderList
						.get(position).total_amount);
		holder.tv_arrival_content
				.setText(response.orderList
						.get(position).createtime);
		String status = response.orderList.get(position).status;
		// Calls equals on status, so status must not be null. "待接单" becomes "接", "配送中" a two-line
		// "确认\n完成", "已取消" becomes "取消" and "已完成" becomes "完成". Any other status is shown as its
		// raw text.
		if(status.equals("待接单")){
			holder.tv_order_op.setText("接");
		}else if(status.equals("配送中")){
			holder.tv_order_op.setText("确认\n完成");
		}else if(status.equals("已取消")){
			holder.tv_order_op.setText("取消");
		}else if(status.equals("已完成")){
			holder.tv_order_op.setText("完成");
		}else{
			holder.tv_order_op.setText(status);
		}
		
		// All three listeners are replaced on each bind, so the position each one captures matches
		// the row now shown in this view.
		holder.tv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// The what code is the only thing that tells the three taps apart, so the handler
				// must use the same values 1, 2 and 3.
				msg.what = 1;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

		holder.tv_order_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		holder.tv_order_op.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// The action tap sends what = 3 whatever the label says, so the receiver must
				// check the order's status to pick the operation.
				msg.what = 3;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return contentView;
	}

	/**
	 * Caches the seven child views of one seller order row and is stored as the row's tag.
	 */
	class Holder {
		TextView tv_addresser;
		TextView tv_order_id;
		TextView tv_money_content;
		TextView tv_arrival_content;
		TextView tv_share;
		TextView tv_order_detail;
		TextView tv_order_op;
	}
}
