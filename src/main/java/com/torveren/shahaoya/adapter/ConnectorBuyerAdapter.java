/*
 * Lists buyer contacts with the account, the intro text under the nickname label, and a round
 * picture. Tapping a row calls the number stored as username. The delete button sends
 * ConnectListFragment.MSG_DEL_BUYER with the buyer's id through the handler. It then removes the
 * buyer from the shared list and refreshes.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.fragment.ConnectListFragment;

import java.util.ArrayList;

public class ConnectorBuyerAdapter extends BaseAdapter {
	private ArrayList<ConnectorBean.ConnectorBuyerBean> buyerList;
	private LayoutInflater mLayoutInflater;
	private Context context;
	private Handler handler;
	public ConnectorBuyerAdapter(Context context,Handler handler,ArrayList<ConnectorBean.ConnectorBuyerBean> buyerList){
		this.buyerList = buyerList;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
	}
	@Override
	public int getCount() {
		return buyerList!=null?buyerList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return buyerList!=null?buyerList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return buyerList!=null?position:0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder = new Holder();
			convertView=mLayoutInflater.inflate(R.layout.connector_buyer_item, null);
			holder.tv_nickname = (TextView)convertView.findViewById(R.id.tv_nickname);
			holder.iv_face = (ImageView)convertView.findViewById(R.id.iv_face);
			holder.tv_account = (TextView)convertView.findViewById(R.id.tv_account);
			holder.tv_del = (TextView)convertView.findViewById(R.id.tv_del);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		holder.tv_account.setText("帐号:"+buyerList.get(position).username);
		holder.tv_nickname.setText("昵称:"+buyerList.get(position).intro);
		// Loaded on every bind, so a recycled row gets the picture of the buyer it now shows.
		ImageLogic.loadRundImage(buyerList.get(position).pic, holder.iv_face);
		// Set on the whole row view at each bind, replacing the listener a recycled view had, so a
		// tap always dials the buyer now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callPhone(buyerList.get(position).username);
			}
		});
		holder.tv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ConnectListFragment.MSG_DEL_BUYER;
				// The id is taken before removal; afterwards this position would hold the next
				// buyer.
				msg.obj = buyerList.get(position).id;
				handler.sendMessage(msg);
				// Removes from the caller's list as well, and the refresh rebinds the rows so
				// every listener gets its new position.
				buyerList.remove(position);
				ConnectorBuyerAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * Dials the number directly with ACTION_CALL, which needs the CALL_PHONE permission; an empty
	 * or null number only shows a notice. FLAG_ACTIVITY_NEW_TASK lets the call start from a
	 * context that is not an activity.
	 */
	private void callPhone(String mPhone) {
		if (TextUtils.isEmpty(mPhone)) {
			ToastHelper.AlertMessageInBottom(context, "手机号码不能为空");
			return;
		}
		Intent myIntentDial = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + mPhone));
		myIntentDial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(myIntentDial);
	}
	static class Holder{
		public ImageView iv_face;
		public TextView tv_nickname,
						tv_account,
						tv_del;
	}

}
