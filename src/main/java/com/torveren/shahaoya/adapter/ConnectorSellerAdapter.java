/*
 * Lists seller contacts with the shop name behind a fixed prefix, plus phone, serving time, a
 * round logo and up to two category labels taken from a comma-separated cate_txt. The delete
 * button sends ConnectListFragment.MSG_DEL_SELLER with the seller's id through the handler. It
 * then removes the seller from the shared list and refreshes.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.bean.ConnectorBean;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.log.Log;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.fragment.ConnectListFragment;

import java.util.ArrayList;

public class ConnectorSellerAdapter extends BaseAdapter {
	private ArrayList<ConnectorBean.ConnectorSellerBean> sellerList;
	private LayoutInflater mLayoutInflater;
	private Handler handler;
	/**
	 * The context is used only to get the inflater and is not kept.
	 */
	public ConnectorSellerAdapter(Context context,Handler handler,ArrayList<ConnectorBean.ConnectorSellerBean> sellerList){
		this.sellerList = sellerList;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.handler = handler;
	}
	@Override
	public int getCount() {
		return sellerList!=null?sellerList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return sellerList!=null?sellerList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return sellerList!=null?position:0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are found once per inflated row and kept in the Holder tag for reuse.
		if(convertView==null){
			holder = new Holder();
			convertView= mLayoutInflater.inflate(R.layout.connector_seller_item,null);
			holder.tv_shop_name = (TextView)convertView.findViewById(R.id.tv_shop_name);
			holder.tv_fruit = (TextView)convertView.findViewById(R.id.tv_fruit);
			holder.tv_vegetable = (TextView)convertView.findViewById(R.id.tv_vegetable);
			holder.tv_phone = (TextView)convertView.findViewById(R.id.tv_phone);
			holder.tv_serving_time = (TextView)convertView.findViewById(R.id.tv_serving_time);
			holder.tv_del = (TextView)convertView.findViewById(R.id.tv_del);
			holder.iv_logo = (ImageView)convertView.findViewById(R.id.iv_logo);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		holder.tv_shop_name.setText("(批)"+sellerList.get(position).shop_name);
		holder.tv_phone.setText("电话:"+sellerList.get(position).mobile);
		holder.tv_serving_time.setText("营业时间:"+sellerList.get(position).serving_time);
		ImageLogic.loadRundImage(sellerList.get(position).logo, holder.iv_logo);
		
		//label
		String catetxt = sellerList.get(position).cate_txt;
		// Both labels start hidden, as in a new row, so a recycled row shows none of the earlier
		// seller's; a null or empty cate_txt keeps them hidden.
		holder.tv_fruit.setVisibility(View.GONE);
		holder.tv_vegetable.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(catetxt)){
			try{
				// split drops trailing empty strings, so "A," yields one label, "A,B" two and
				// "A,B,C" three, while a leading comma, as in ",A", yields an empty first label.
				String label[] = catetxt.split(",");
				if(label!=null){
					// One label goes into tv_fruit, two go into tv_fruit and tv_vegetable in that
					// order. Three or more are only logged, and neither view is shown.
					if(label.length==1){
						holder.tv_fruit.setText(label[0]);
						holder.tv_fruit.setVisibility(View.VISIBLE);
					}else if(label.length==2){
						holder.tv_fruit.setText(label[0]);
						holder.tv_vegetable.setText(label[1]);
						holder.tv_fruit.setVisibility(View.VISIBLE);
						holder.tv_vegetable.setVisibility(View.VISIBLE);
					}else{
						Log.i("MerchantCategoryAdapter", "超过2个");
					}
				}
			}catch(Exception e){
				// Any exception while splitting or setting labels is printed, and the row is still
				// returned with the rest of its data bound.
				e.printStackTrace();
			}
		}
		holder.tv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ConnectListFragment.MSG_DEL_SELLER;
				// Read before the remove, since the next seller moves into this position
				// afterwards.
				msg.obj = sellerList.get(position).id;
				handler.sendMessage(msg);
				// The list is the caller's, so the seller leaves it too; the refresh rebinds each
				// row so its listener captures the new position.
				sellerList.remove(position);
				ConnectorSellerAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	static class Holder{
		public TextView tv_shop_name,
						tv_fruit,
						tv_vegetable,
						tv_phone,
						tv_serving_time,
						tv_del;
		public ImageView iv_logo;
	}
}
