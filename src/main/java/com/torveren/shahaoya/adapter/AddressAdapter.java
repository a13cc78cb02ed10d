/*
 * Feeds a list widget with one row per AddressInfo from the address_item layout, showing the
 * consignee, mobile number and address. The list is read on every bind, so changes to it show once
 * the adapter is notified. A null list gives zero rows. In select mode every row hides its edit
 * icon.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.bean.AddressInfo;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mLayoutInflater;
	private ArrayList<AddressInfo> addressList;
	/**
	 * Fixed for the life of the adapter; when true, getView hides iv_edit on every row it binds.
	 */
	private boolean selectMode;
	public AddressAdapter(Context context,ArrayList<AddressInfo> addressList,boolean selectMode){
		this.context = context;
		this.addressList = addressList;
		this.selectMode = selectMode;
		mLayoutInflater= LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return addressList!=null?addressList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return addressList!=null?addressList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return addressList!=null?position:0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are inflated and looked up once per row view; a recycled row reuses the Holder
		// kept in its tag.
		if(convertView==null){
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.address_item, null);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView)convertView.findViewById(R.id.tv_phone);
			holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
			holder.iv_edit = (ImageView)convertView.findViewById(R.id.iv_edit);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		String addresser = addressList.get(position).getConsignee();
		// A name longer than six characters keeps its first five plus an ellipsis: a
		// seven-character name shows five characters and "...", while a six-character name shows
		// in full.
		if(addresser!=null && addresser.length()>6){
			addresser = addresser.substring(0, 5)+"...";
		}
		holder.tv_name.setText("收货人:"+addresser);
		holder.tv_phone.setText(addressList.get(position).getMobile());
		String address = addressList.get(position).getAddress();
		// An address over 15 characters keeps its first 14 plus an ellipsis, so a 20-character
		// address shows 14 characters and "...".
		if(address!=null && address.length()>15){
			address = address.substring(0, 14)+"...";
		}
		holder.tv_address.setText("地址:"+address);
		if(selectMode){
			holder.iv_edit.setVisibility(View.GONE);
		}
		return convertView;
	}
	class Holder{
		TextView tv_name,
				tv_phone,
				tv_address;
		ImageView iv_edit;
	}
	
}
