package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.bean.FoodBean;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.fragment.CommodityAddFragment;

import java.util.ArrayList;

/**
 * Foods of the chosen sub-category, each with an add control that posts MSG_ADD_COMMODITY with
 * arg1 = row position. The control is greyed out and inactive while no shop category is chosen.
 */
public class StoreMenuItemAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Handler handler;
	private ArrayList<FoodBean> foodList;
	private boolean canAdd = true;

	public StoreMenuItemAdapter(Context context, Handler handler, ArrayList<FoodBean> foodList) {
		mLayoutInflater = LayoutInflater.from(context);
		this.handler = handler;
		this.foodList = foodList;
	}

	/**
	 * Enables or greys out the add control on every row; the rows shown are redrawn at once.
	 */
	public void canAddCommodity(boolean canAdd) {
		this.canAdd = canAdd;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return foodList != null ? foodList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return foodList != null ? foodList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.store_menu_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_title.setText(foodList.get(position).f_name);
		holder.iv_add.setEnabled(canAdd);
		holder.iv_add.setAlpha(canAdd ? 1.0f : 0.3f);
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!canAdd) {
					return;
				}
				Message msg = new Message();
				msg.what = CommodityAddFragment.MSG_ADD_COMMODITY;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class Holder {
		public TextView tv_title;
		public ImageView iv_add;
	}
}
