/*
 * Shows category names as list rows and marks one chosen row with a white background, leaving the
 * rest dark grey. The caller picks that row through setSelectedPosition.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.shahaoya.R;

import java.util.ArrayList;

public class CommodityCategoryAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mLayoutInflater;
	private ArrayList<String> categoryList;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	public CommodityCategoryAdapter(Context context,ArrayList<String> categoryList){
		this.context = context;
		this.categoryList = categoryList;
		mLayoutInflater= LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return categoryList==null?0:categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList==null?null:categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position even when the list is null.
		return position;
	}
	/**
	 * Only stores the position; the highlight changes when rows are next bound, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			convertView = mLayoutInflater.inflate(R.layout.commodity_category_item,null);
			holder = new Holder();
			holder.tv_commodity = (TextView)convertView.findViewById(R.id.tv_commodity);
			holder.commodity_layout = (RelativeLayout)convertView.findViewById(R.id.commodity_layout);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		holder.tv_commodity.setText(categoryList.get(position));
		// Both branches set a background, so a recycled row that was selected turns grey again
		// when bound to another position.
		if(selectedPosition==position){
			holder.commodity_layout.setBackgroundResource(R.drawable.drawable_white);
		}else{
			holder.commodity_layout.setBackgroundResource(R.drawable.drawable_dark_grey);
		}
		return convertView;
	}
	static class Holder{
		public TextView tv_commodity;
		public RelativeLayout commodity_layout;
	}
}
