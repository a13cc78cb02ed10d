package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.billbean.bean.FoodSubClassBean;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

/**
 * Food sub-category list on the add-commodity screen; one row at a time is drawn as selected.
 * Row taps go through the ListView's item listener.
 */
public class StoreMenuCateAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList<FoodSubClassBean> cateList;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public StoreMenuCateAdapter(Context context, ArrayList<FoodSubClassBean> cateList) {
		this.cateList = cateList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Only stores the index; the caller redraws the list.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return cateList != null ? cateList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cateList != null ? cateList.get(position) : null;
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
			convertView = mLayoutInflater.inflate(R.layout.menu_cate_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_title.setText(cateList.get(position).sc_name);
		// Both branches set a background, so a recycled row never keeps an earlier highlight.
		if (selectedPosition == position) {
			convertView.setBackgroundResource(R.drawable.drawable_white);
		} else {
			convertView.setBackgroundResource(R.drawable.drawable_dark_grey);
		}
		return convertView;
	}

	static class Holder {
		public TextView tv_title;
	}
}
