/*
 * Lists the goods lines of one order, each with name, unit price and quantity. A null item list
 * reads as empty in getCount, getItem and getItemId. getView reuses rows through a Holder in the
 * view tag and formats the price before showing it.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.billbean.bean.ItemBean;
import com.torveren.billbean.utils.FormatHelper;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter {
	private View view;
	private LayoutInflater mLayoutInflater;
	private ArrayList<ItemBean> itemList;

	public OrderDetailAdapter(Context context, ArrayList<ItemBean> itemList) {
		this.itemList = itemList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return itemList != null ? itemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return itemList != null ? position : 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder;
		if (null == contentView) {
			holder = new Holder();
			contentView = mLayoutInflater.inflate(R.layout.order_detail_item,
					null);
			holder.tv_commodity_name = (TextView) contentView
					.findViewById(R.id.tv_commodity_name);
			holder.tv_commodity_price = (TextView) contentView
					.findViewById(R.id.tv_commodity_price);
			holder.tv_commodity_amount = (TextView) contentView
					.findViewById(R.id.tv_commodity_amount);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		holder.tv_commodity_name.setText(itemList.get(position).name);
		// The price string is parsed with Double.parseDouble, so it must hold a number. Null
		// throws NullPointerException and non-numeric text throws NumberFormatException. The
		// formatted result gets a "￥" prefix.
		holder.tv_commodity_price.setText("￥"
				+ FormatHelper.formatDecimal(Double
						.parseDouble(itemList.get(position).price)));
		holder.tv_commodity_amount.setText(itemList.get(position).nums);
		return contentView;
	}

	/**
	 * Caches the three text views of one goods row and is stored as the row's tag.
	 */
	static class Holder {
		public TextView tv_commodity_name;
		public TextView tv_commodity_price;
		public TextView tv_commodity_amount;
	}
}
