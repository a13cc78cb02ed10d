/*
 * Fills a grid with the cookbook categories from one response object, and each cell shows a
 * category's image and name. getCount, getItem and getItemId treat a null response as an empty
 * grid. getView reads the response's category list directly by position. Each cell keeps a Holder
 * in its view tag, so a recycled cell skips the findViewById lookups and only rebinds its image
 * and title.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.response.CookBookCateResponse;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.shahaoya.R;

public class CookBookGridViewAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;
	private CookBookCateResponse response;

	public CookBookGridViewAdapter(Context context,
			CookBookCateResponse response) {
		this.context = context;
		this.response = response;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With a null response the count is zero, so the grid never asks getView for a cell and
		// getView needs no null check of its own.
		return (null != response) ? response.cookBookCateBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (null != response) ? response.cookBookCateBeanList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the item id, so ids are only stable while the list order
		// stays the same.
		return (null != response) ? position : 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		Holder holder;
		if (null == contentView) {
			holder = new Holder();
			contentView = mLayoutInflater.inflate(R.layout.gv_cookbook_item,
					null);
			holder.iv_phone = (ImageView) contentView
					.findViewById(R.id.iv_phone);
			holder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		// The image is reloaded into the recycled ImageView on every bind, so a reused cell shows
		// the current category rather than the one it held before.
		ImageLogic.loadImage(response.cookBookCateBeanList.get(position).m_img, holder.iv_phone);
		holder.tv_title.setText(response.cookBookCateBeanList.get(position).m_name);
		return contentView;
	}

	/**
	 * Holds the two child views of one inflated cell and is stored as that cell's tag.
	 */
	static class Holder {
		public ImageView iv_phone;
		public TextView tv_title;
	}
}
