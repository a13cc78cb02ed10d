/*
 * Lists a customer's orders with amount, creation time, shop name and a status coloured by its
 * value. getCount, getItem and getItemId read orderList from the response given at construction
 * and treat a null list as empty. getView reuses rows through a Holder in the view tag and rebinds
 * all four texts on each call.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.billbean.response.OrderListResponse;
import com.torveren.shahaoya.R;

public class OrderAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;
	private OrderListResponse orderListResponse;

	public OrderAdapter(Context context, OrderListResponse orderListResponse) {
		this.context = context;
		this.orderListResponse = orderListResponse;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Only orderList is null-checked, so the response object itself must be non-null.
		return (null != orderListResponse.orderList) ? orderListResponse.orderList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (null != orderListResponse.orderList) ? orderListResponse.orderList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return (null != orderListResponse.orderList) ? position : 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		Holder holder;
		if (null == contentView) {
			holder = new Holder();
			contentView = mLayoutInflater.inflate(R.layout.order_item, null);
			holder.tv_order_money_content = (TextView) contentView
					.findViewById(R.id.tv_order_money_content);
			holder.tv_order_create_time_content = (TextView) contentView
					.findViewById(R.id.tv_order_create_time_content);
			holder.tv_order_shop_name = (TextView) contentView
					.findViewById(R.id.tv_order_shop_name);
			holder.tv_order_status_content = (TextView) contentView
					.findViewById(R.id.tv_order_status_content);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		// Amount, time and shop name are shown exactly as stored in the order, with no formatting.
		holder.tv_order_money_content
				.setText(orderListResponse.orderList.get(position).total_amount);
		holder.tv_order_create_time_content
				.setText(orderListResponse.orderList.get(position).createtime);
		holder.tv_order_shop_name
				.setText(orderListResponse.orderList.get(position).shop_name);

		String status = orderListResponse.orderList.get(position).status;
		// "待接单" is shown orange, "已接单" green, and any other non-empty status dark gray. An empty
		// status sets no colour, so the text keeps whatever colour the recycled view last had.
		holder.tv_order_status_content.setText(status);
		if (!TextUtils.isEmpty(status)) {
			if (status.equals("待接单")) {
				holder.tv_order_status_content.setTextColor(context
						.getResources().getColor(R.color.color_orange));
			} else if (status.equals("已接单")) {
				holder.tv_order_status_content.setTextColor(context
						.getResources().getColor(R.color.color_green));
			} else {
				holder.tv_order_status_content.setTextColor(context
						.getResources().getColor(R.color.color_dark_gray));
			}
		}
		return contentView;
	}

	/**
	 * Caches the four text views of one order row and is stored as the row's tag.
	 */
	static class Holder {
		public TextView tv_order_money_content;
		public TextView tv_order_create_time_content;
		public TextView tv_order_shop_name;
		public TextView tv_order_status_content;
	}
}
