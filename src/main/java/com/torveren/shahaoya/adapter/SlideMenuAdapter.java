/*
 * Backs the side menu ListView from a list of SlideMenuBean, inflating slidemenu_item only when no
 * recycled row is given and otherwise reading the cached ImageView and TextView back from the
 * row's Holder tag.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.bean.SlideMenuBean;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

/**
 * Side menu rows, one per bean in list order: the bean's id is the icon's drawable resource and
 * its msg the label. Taps go through the ListView's item listener, which switches on position.
 */
public class SlideMenuAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Held as given, not copied; a null list gives zero rows.
	 */
	private ArrayList<SlideMenuBean> menuList;

	public SlideMenuAdapter(Context context, ArrayList<SlideMenuBean> menuList) {
		this.menuList = menuList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return menuList != null ? menuList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return menuList != null ? menuList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so reordering the list changes which action a row triggers.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.slidemenu_item, null);
			holder.left_category_item_img = (ImageView) convertView.findViewById(R.id.left_category_item_img);
			holder.left_category_item_text = (TextView) convertView.findViewById(R.id.left_category_item_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SlideMenuBean bean = menuList.get(position);
		// getId() goes straight to setImageResource, so it has to be a drawable resource id; both
		// views are set on every bind, so a recycled row keeps nothing of its old bean.
		holder.left_category_item_img.setImageResource(bean.getId());
		holder.left_category_item_text.setText(bean.getMsg());
		return convertView;
	}

	static class Holder {
		public ImageView left_category_item_img;
		public TextView left_category_item_text;
	}
}
