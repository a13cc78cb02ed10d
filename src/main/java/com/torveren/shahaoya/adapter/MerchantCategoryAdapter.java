/*
 * Lists the merchants of a category with name, minimum-order line, logo, up to two category tags
 * and a shade overlay shown while the shop is resting. A null list reads as empty in getCount and
 * getItem. getView reuses rows through a Holder in the view tag. Every view whose state varies is
 * set again on each bind, so nothing carries over from a recycled row. The cate_txt field only
 * holds the text of the row bound most recently.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.MerchantCategory;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.log.Log;
import com.torveren.shahaoya.R;

import java.util.ArrayList;

public class MerchantCategoryAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context context;
	private ArrayList<MerchantCategory> list ;
	/**
	 * Overwritten on each getView call with the bound row's category text.
	 */
	private String cate_txt;

	public MerchantCategoryAdapter(Context context,
			ArrayList<MerchantCategory> list) {
		this.context = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (null == list) ? 0 : list.size() ;
	}

	@Override
	public Object getItem(int position) {
		return (null == list) ? null : list.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		// Returns the position even for a null list. The count is zero in that case, so the list
		// never asks for an id.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder;
		if (null == contentView) {
			holder = new Holder();
			contentView = mLayoutInflater.inflate(R.layout.merchant_item,
					null);
			holder.iv_icon = (ImageView) contentView.findViewById(R.id.iv_icon);
			holder.tv_market = (TextView) contentView.findViewById(R.id.tv_market);
			holder.tv_fruit = (TextView) contentView.findViewById(R.id.tv_fruit);
			holder.tv_vegetable = (TextView) contentView.findViewById(R.id.tv_vegetable);
			holder.tv_fee = (TextView) contentView.findViewById(R.id.tv_fee);
			holder.shadow_layout = (RelativeLayout) contentView.findViewById(R.id.shadow_layout);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		holder.tv_market.setText(list.get(position).getShop_name());
		// The price is followed by fixed text, so a price of "20" shows "20元起送  /  45分钟". The
		// minutes part is always the same and does not come from the data.
		holder.tv_fee.setText(list.get(position).getPrice() + "元起送  /  45分钟");
		ImageLogic.loadImage(list.get(position).getLogo(), holder.iv_icon);
		cate_txt = list.get(position).getCate_txt();
		Log.i("MerchantCategoryAdapter","cate_txt = " + cate_txt);
		// cate_txt is a comma-separated list. One entry fills the first tag, two fill both, and
		// more than two fills neither and is only logged. Both tags are hidden first, so an empty
		// cate_txt shows none, whatever the recycled row had.
		holder.tv_fruit.setVisibility(View.GONE);
		holder.tv_vegetable.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(cate_txt)){
			try {
				// String.split drops trailing empty strings, so "a,b" gives two tags and "a,"
				// gives one. A lone "," gives an empty array, which falls to the logging branch,
				// and both tags stay hidden.
				String[] label = cate_txt.split(",");
				Log.i("MerchantCategoryAdapter", "label = " + label.length);
				if(null != label){
					if(label.length == 1){
						holder.tv_fruit.setText(label[0]);
						holder.tv_fruit.setVisibility(View.VISIBLE);
					}else if(label.length == 2){
						holder.tv_fruit.setText(label[0]);
						holder.tv_vegetable.setText(label[1]);
						holder.tv_fruit.setVisibility(View.VISIBLE);
						holder.tv_vegetable.setVisibility(View.VISIBLE);
					}else{
						Log.i("MerchantCategoryAdapter", "超过2个");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String opt = list.get(position).getOpt();
		// The shade shows only when opt equals "休息中". Every other value, including "营业中", empty or
		// null, hides it, so a recycled row never keeps an old shade.
		if(!TextUtils.isEmpty(opt)){
			if(opt.equals("休息中")){
				holder.shadow_layout.setVisibility(View.VISIBLE);
			}else if(opt.equals("营业中")){
				holder.shadow_layout.setVisibility(View.GONE);
			}else{
				holder.shadow_layout.setVisibility(View.GONE);
			}
		}else{
			holder.shadow_layout.setVisibility(View.GONE);
		}
		return contentView;
	}

	/**
	 * Caches the six child views of one merchant row and is stored as the row's tag.
	 */
	static class Holder {
		public TextView tv_market ;
		public ImageView iv_icon ;
		public RelativeLayout shadow_layout;
		public TextView tv_fruit;
		public TextView tv_vegetable;
		public TextView tv_fee;
	}
}
