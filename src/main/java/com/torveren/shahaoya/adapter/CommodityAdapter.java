/*
 * Lists commodities from the commodity_item layout with title, price, picture and an amount that
 * plus and minus buttons change in place. Each change is written to the Commodity in the list and
 * redrawn through notifyDataSetChanged. It is also reported to the handler as a message with what
 * 1 and that Commodity as obj. Tapping the picture opens FoodDetailActivity for the item when it
 * has an f_key, and otherwise shows a short notice.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.bean.Commodity;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.FoodDetailActivity;

import java.util.ArrayList;

public class CommodityAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mLayoutInflater;
	private ArrayList<Commodity> commodityList;
	/**
	 * Target of the what-1 messages sent after each amount change.
	 */
	private Handler handler;
	public CommodityAdapter(Context context,ArrayList<Commodity> commodityList,Handler handler){
		this.context = context;
		this.commodityList = commodityList;
		this.handler = handler;
		mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return commodityList!=null?commodityList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return commodityList!=null?commodityList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return commodityList!=null?position:0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			convertView = mLayoutInflater.inflate(R.layout.commodity_item,null);
			holder = new Holder();
			holder.tv_commodity_title = (TextView)convertView.findViewById(R.id.tv_commodity_title);
			holder.tv_commodity_price = (TextView)convertView.findViewById(R.id.tv_commodity_price);
			holder.iv_more = (ImageView)convertView.findViewById(R.id.iv_more);
			holder.iv_del = (ImageView)convertView.findViewById(R.id.iv_del);
			holder.iv_add = (ImageView)convertView.findViewById(R.id.iv_add);
			holder.tv_amount = (EditText)convertView.findViewById(R.id.tv_amount);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		holder.tv_commodity_title.setText(commodityList.get(position).getTitle());
		holder.tv_commodity_price.setText("￥ "+commodityList.get(position).getPrice()+" 元");
		// Empty-string concatenation makes the int amount text rather than a resource id for
		// setText.
		holder.tv_amount.setText(""+commodityList.get(position).amount);
		// The default picture is shown first, so a recycled row never shows the previous item's
		// picture; with an empty f_img no image is loaded over it.
		holder.iv_more.setImageResource(R.drawable.common_photo_default);
		if(!TextUtils.isEmpty(commodityList.get(position).f_img)){
			ImageLogic.loadImage(commodityList.get(position).f_img, holder.iv_more);
		}
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the stored amount at click time, so repeated taps keep counting up: 2
				// becomes 3, then 4.
				int amount = commodityList.get(position).amount;
				Log.i("CommodityAdapter", "previous amount = "+amount);
				amount++;
				commodityList.get(position).amount = amount;
				Log.i("CommodityAdapter", "after amount = "+commodityList.get(position).amount);
				CommodityAdapter.this.notifyDataSetChanged();
				Message msg = new Message();
				// obj is the Commodity held in the list, so the receiver sees the amount already
				// updated.
				msg.obj = commodityList.get(position);
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		holder.iv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int amount = commodityList.get(position).amount;
				
				amount--;
				// The amount never goes below zero: from 0 a tap gives -1, which is reset to 0 and
				// sends no message; from 1 it becomes 0 and the change is sent.
				if(amount<0){
					commodityList.get(position).amount=0;
				}else{
					commodityList.get(position).amount = amount;
					Message msg = new Message();
					msg.obj = commodityList.get(position);
					msg.what = 1;
					handler.sendMessage(msg);
				}
				// Refreshes in both branches, so the shown field always matches the stored amount.
				CommodityAdapter.this.notifyDataSetChanged();
			}
		});
		holder.iv_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toFoodDetailActivity(position);
			}
		});
		return convertView;
	}
	/**
	 * Both extras come from the item at position. An empty or null f_key stops here with a notice
	 * and opens nothing, while id is passed as it is.
	 */
	private void toFoodDetailActivity(int position) {
		String f_key = commodityList.get(position).f_key;
		String id = commodityList.get(position).id;
		if(TextUtils.isEmpty(f_key)){
			Log.i("CommodityAdapter","f_key==null");
			ToastHelper.AlertMessageInBottom(context, "没有相关食材");
		}else{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("f_key", f_key);
			bundle.putString("id", id);
			intent.putExtras(bundle);
			intent.setClass(context,FoodDetailActivity.class);
			context.startActivity(intent);
		}
	}
	class Holder{
		public TextView tv_commodity_title;
		public TextView tv_commodity_price;
		public ImageView iv_more;
		public ImageView iv_del;
		public ImageView iv_add;
		public EditText tv_amount;
	}
}
