/*
 * Binds a sub-class's food beans to food_item rows, reusing each recycled row through a Holder
 * kept in its tag. getView fills in name and description, resets the picture to the default and
 * asks ImageLogic for the food's picture, which only lands if the row still wants that URL when
 * the download ends. The list is kept by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.bean.FoodSubClassInfoBean;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

/**
 * Foods of one sub-class: picture, name and description. Row taps go through the ListView's item
 * listener, which indexes the same list.
 */
public class FoodSubClassInfoAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList<FoodSubClassInfoBean> foodList;

	public FoodSubClassInfoAdapter(Context context, ArrayList<FoodSubClassInfoBean> foodList) {
		this.foodList = foodList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return foodList != null ? foodList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return foodList != null ? foodList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflating and finding child views happens only for a new row; a recycled row already
		// carries its Holder.
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so the layout params of the XML root are not applied.
			convertView = mLayoutInflater.inflate(R.layout.food_item, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		FoodSubClassInfoBean bean = foodList.get(position);
		holder.tv_title.setText(bean.f_name);
		holder.tv_desc.setText(bean.f_desc);
		// The default picture is shown until the download arrives, so a recycled row never shows
		// the previous food's picture.
		holder.iv_img.setImageResource(R.drawable.common_photo_default);
		// A food with no picture keeps the default and starts no download.
		if (!TextUtils.isEmpty(bean.f_img)) {
			ImageLogic.loadImage(bean.f_img, holder.iv_img);
		}
		return convertView;
	}

	static class Holder {
		public ImageView iv_img;
		public TextView tv_title;
		public TextView tv_desc;
	}
}
