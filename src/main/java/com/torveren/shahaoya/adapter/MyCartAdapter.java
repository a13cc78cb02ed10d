/*
 * Backs a ListView with one row per Commodity, in list order, inflating my_cart_item only when no
 * recycled row is offered and otherwise reusing that row's cached TextViews.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.billbean.bean.Commodity;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

/**
 * Read-only cart lines: title, unit price and amount. The activity sums the total itself.
 */
public class MyCartAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Held as given, not copied, so the caller's later edits show once the adapter is notified; a
	 * null list gives zero rows.
	 */
	private ArrayList<Commodity> commodityList;

	public MyCartAdapter(Context context, ArrayList<Commodity> commodityList) {
		this.commodityList = commodityList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commodityList != null ? commodityList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return commodityList != null ? commodityList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row caches its three TextViews in a Holder stored as the view's tag, so a recycled
		// row skips findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.my_cart_item, null);
			holder.tv_commodity_name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
			holder.tv_commodity_price = (TextView) convertView.findViewById(R.id.tv_commodity_price);
			holder.tv_commodity_amount = (TextView) convertView.findViewById(R.id.tv_commodity_amount);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Commodity commodity = commodityList.get(position);
		holder.tv_commodity_name.setText(commodity.getTitle());
		// Both texts are the prefix joined to the value's string form, e.g. a price of 12.5 with
		// amount 3 reads ￥12.5 and x3.
		holder.tv_commodity_price.setText("￥" + commodity.getPrice());
		holder.tv_commodity_amount.setText("x" + commodity.amount);
		return convertView;
	}

	static class Holder {
		public TextView tv_commodity_name;
		public TextView tv_commodity_price;
		public TextView tv_commodity_amount;
	}
}
