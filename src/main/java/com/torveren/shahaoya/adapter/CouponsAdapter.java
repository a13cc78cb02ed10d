/*
 * Lists coupons from an ArrayList, and each row shows the amount, title, validity range and
 * description. A null list reads as empty in getCount, getItem and getItemId. getView reuses rows
 * through a Holder kept in the view tag and rebinds all four texts on every call. The field keeps
 * the caller's list reference, so later changes to that list appear once the list view is told the
 * data changed.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.billbean.bean.CouponsInfo;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

public class CouponsAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;
	private ArrayList<CouponsInfo> couponsList;
	private boolean selectMode;

	public CouponsAdapter(Context context, ArrayList<CouponsInfo> couponsList) {
		this.context = context;
		this.couponsList = couponsList;
		mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return null != couponsList ? couponsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return  null != couponsList ? couponsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return null != couponsList ? position : 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when no recycled view is offered; otherwise its cached Holder is
		// taken from the tag.
		if (null == contentView) {
			holder = new Holder();
			contentView = mLayoutInflater.inflate(R.layout.coupons_item,
					null);
			holder.coupons_money = (TextView) contentView.findViewById(R.id.coupons_money);
			holder.coupons_title = (TextView) contentView.findViewById(R.id.coupons_title);
			holder.coupons_time = (TextView) contentView.findViewById(R.id.coupons_time);
			holder.coupons_intro = (TextView) contentView.findViewById(R.id.coupons_intro);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		
		holder.coupons_money.setText(couponsList.get(position).getMoney());
		holder.coupons_title.setText(couponsList.get(position).getTitle());
		// The validity line joins the fetch time and the expiry time with " 至 ", so a row reads as
		// one start-to-end range built from the two values as stored.
		holder.coupons_time.setText(couponsList.get(position).getFetch_time() + " 至 " + couponsList.get(position).getExpiry_time());
		holder.coupons_intro.setText(couponsList.get(position).getIntro());
		return contentView;
	}
	/**
	 * Caches the four text views of one coupon row and is stored as the row's tag.
	 */
	class Holder {
		TextView coupons_money;
		TextView coupons_title;
		TextView coupons_time;
		TextView coupons_intro;
	}
}
