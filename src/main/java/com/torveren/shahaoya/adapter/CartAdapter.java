/*
 * Shows the commodities of one CartBean as rows from the cart_item layout, with title, quantity
 * and a yuan-signed price. The commodityList field is read on every call, so the adapter follows
 * that list as it changes. A null list gives zero rows.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.billbean.bean.CartBean;
import com.torveren.shahaoya.R;

public class CartAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mLayoutInflater;
	/**
	 * Must not be null: every count and bind reads its commodityList directly.
	 */
	private CartBean cartBean;
	public CartAdapter(Context context,CartBean cartBean){
		this.context = context;
		this.cartBean = cartBean;
		mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return cartBean.commodityList!=null?cartBean.commodityList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return cartBean.commodityList!=null?cartBean.commodityList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return cartBean.commodityList!=null?position:0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflated once per row view; the Holder in the tag saves repeated lookups when the row is
		// recycled.
		if(convertView==null){
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.cart_item, null);
			holder.tv_commodity_name = (TextView)convertView.findViewById(R.id.tv_commodity_name);
			holder.tv_commodity_price = (TextView)convertView.findViewById(R.id.tv_commodity_price);
			holder.tv_commodity_amount = (TextView)convertView.findViewById(R.id.tv_commodity_amount);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.tv_commodity_name.setText(cartBean.commodityList.get(position).getTitle());
		// Concatenating with an empty string turns the int amount into text; passing the int alone
		// to setText would be taken as a string resource id.
		holder.tv_commodity_amount.setText(""+cartBean.commodityList.get(position).amount);
		holder.tv_commodity_price.setText("￥"+cartBean.commodityList.get(position).getPrice());
		return convertView;
	}

	class Holder {
		public TextView tv_commodity_name;
		public TextView tv_commodity_amount;
		public TextView tv_commodity_price;
	}
}
