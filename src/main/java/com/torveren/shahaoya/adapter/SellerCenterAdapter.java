/*
 * Backs a GridView whose cells are built from two parallel arrays, inflating
 * seller_center_gridview_item only for new cells and reusing a recycled cell's cached views
 * through its Holder tag.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.shahaoya.R;

/**
 * Seller centre grid: one cell per title, with the icon at the same index. resid must be at least
 * as long as title. Taps go through the GridView's item listener.
 */
public class SellerCenterAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private String[] title;
	private int[] resid;

	public SellerCenterAdapter(Context context, String[] title, int[] resid) {
		mLayoutInflater = LayoutInflater.from(context);
		this.title = title;
		this.resid = resid;
	}

	@Override
	public int getCount() {
		// Only title decides the cell count; a null title gives an empty grid.
		return title != null ? title.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// The item is the title string and the id is the position, so the item listener's position
		// indexes both arrays.
		return title != null ? title[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.seller_center_gridview_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Icon and title are set on every bind, so a recycled cell shows only the current
		// position's pair.
		holder.iv_icon.setImageResource(resid[position]);
		holder.tv_title.setText(title[position]);
		return convertView;
	}

	static class Holder {
		public ImageView iv_icon;
		public TextView tv_title;
	}
}
