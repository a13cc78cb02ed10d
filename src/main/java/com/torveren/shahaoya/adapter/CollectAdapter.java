/*
 * Lists collected shops, one CollectBean per row from the collect_item layout, with name, phone,
 * serving time and logo. Each row's delete button sends a CollectFragment.MSG_DEL message carrying
 * the item's id through the handler. It then removes the item from the shared list and refreshes,
 * so the row disappears at once while the handler's receiver deals with the id.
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

import com.torveren.billbean.bean.CollectBean;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.fragment.CollectFragment;

import java.util.ArrayList;

public class CollectAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<CollectBean> collectBeanList;
	private Context context;
	/**
	 * Target of the delete messages; this adapter only sends to it.
	 */
	private Handler handler;
	public CollectAdapter(Context mContext,Handler handler,ArrayList<CollectBean> collectBeanList){
		this.context =mContext;
		this.collectBeanList = collectBeanList;
		mLayoutInflater = LayoutInflater.from(context);
		this.handler = handler;
	}
	@Override
	public int getCount() {
		
		return collectBeanList!=null?collectBeanList.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		return collectBeanList!=null?collectBeanList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
	
		return collectBeanList!=null?position:0;
	}
	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		Holder holder;
		if(converView==null){
			holder = new Holder();
			converView = mLayoutInflater.inflate(R.layout.collect_item, null);
			holder.tv_shopname = (TextView)converView.findViewById(R.id.tv_shopname);
			holder.iv_icon = (ImageView)converView.findViewById(R.id.iv_icon);
			holder.tv_del = (TextView)converView.findViewById(R.id.tv_del);
			holder.tv_mobile = (TextView)converView.findViewById(R.id.tv_mobile);
			holder.tv_serve_time = (TextView)converView.findViewById(R.id.tv_serve_time);
			converView.setTag(holder);
		}else{
			holder = (Holder) converView.getTag();
		}
		holder.tv_shopname.setText(collectBeanList.get(position).shop_name);
		holder.tv_mobile.setText("电话:"+collectBeanList.get(position).mobile);
		holder.tv_serve_time.setText("营业时间:"+collectBeanList.get(position).serving_time);
		// An empty logo sets the default picture, so a recycled row does not keep the previous
		// shop's logo.
		if(!TextUtils.isEmpty(collectBeanList.get(position).logo)){
			ImageLogic.loadImage(collectBeanList.get(position).logo, holder.iv_icon);
		}else{
			holder.iv_icon.setImageResource(R.drawable.common_photo_default);
		}
		holder.tv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = CollectFragment.MSG_DEL;
				// The id is read before the remove below; reading it afterwards would take the id
				// of the next item, which has moved into this position.
				msg.obj = collectBeanList.get(position).id;
				handler.sendMessage(msg);
				// The list is the one passed in, so the caller's list loses the item too;
				// notifyDataSetChanged rebinds the rows so each listener captures its new
				// position.
				collectBeanList.remove(position);
				CollectAdapter.this.notifyDataSetChanged();
			}
		});
		return converView;
	}

	class Holder {
		TextView tv_shopname,
				tv_del,
				tv_mobile,
				tv_serve_time;
		ImageView iv_icon;
	}
}
