/*
 * Binds the first-level cookbook list to rows of lv_cookbook_first_level, showing each entry's
 * sm_name. A new row gets a Holder in its tag; a recycled row reuses it, so only setText runs per
 * bind. The list is kept by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.billbean.bean.CookBookBean;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

/**
 * First-level cookbook columns, one name per row. Row taps go through the ListView's item
 * listener, which indexes the same list.
 */
public class CookBookFirstLevelAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList<CookBookBean> cookBookList;

	public CookBookFirstLevelAdapter(Context context, ArrayList<CookBookBean> cookBookList) {
		this.cookBookList = cookBookList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return cookBookList != null ? cookBookList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cookBookList != null ? cookBookList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so the layout params of the XML root are not applied.
			convertView = mLayoutInflater.inflate(R.layout.lv_cookbook_first_level, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Text is set on every bind, since a recycled row still shows its previous entry.
		holder.tv_title.setText(cookBookList.get(position).sm_name);
		return convertView;
	}

	static class Holder {
		public TextView tv_title;
	}
}
