/*
 * Lists the menu items of one category with title, price, stock and an on-shelf or off-shelf
 * status label. A tap on the status label asks the owning screen to flip that state. The adapter
 * does not change any data itself. It posts a Message to the handler given at construction, with
 * what set to MSG_UP or MSG_DOWN and arg1 set to the row position. The label only changes once the
 * list is rebound with new data.
 */
package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.billbean.bean.MenuCateInfoBean;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.fragment.MenuItemFragment;

public class MenuItemAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Handler handler;
	private Context context;
	private MenuCateInfoBean menuCateInfoBean;
	/**
	 * Holds the status of the row bound most recently, and each getView call overwrites it before
	 * reading it.
	 */
	private String status = null;
	public MenuItemAdapter(Context context, Handler handler,
			MenuCateInfoBean menuCateInfoBean) {
		this.menuCateInfoBean = menuCateInfoBean;
		mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// Only menuInfoList is null-checked here, so the bean passed to the constructor must
		// itself be non-null.
		return (null != menuCateInfoBean.menuInfoList) ? menuCateInfoBean.menuInfoList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (null != menuCateInfoBean.menuInfoList) {
			return menuCateInfoBean.menuInfoList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return (null != menuCateInfoBean.menuInfoList) ? position : 0;
	}
	
	/**
	 * One holder field is shared by every getView call, and each call reassigns it from a new row
	 * or from the recycled view's tag before using it.
	 */
	private Holder holder;
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		if (null == contentView) {
			holder = new Holder();
			contentView = mLayoutInflater.inflate(R.layout.menu_item, null);
			holder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) contentView.findViewById(R.id.tv_price);
			holder.tv_store = (TextView) contentView.findViewById(R.id.tv_store);
			holder.tv_status = (TextView) contentView.findViewById(R.id.tv_status);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		holder.tv_title.setText(menuCateInfoBean.menuInfoList.get(position).title);
		// Price and stock get fixed labels in front of them, so a price of "12" shows as "单价  ￥
		// 12".
		holder.tv_price.setText("单价  ￥ " + menuCateInfoBean.menuInfoList.get(position).price);
		holder.tv_store.setText("库存  x " + menuCateInfoBean.menuInfoList.get(position).store);
		status = menuCateInfoBean.menuInfoList.get(position).status;
		
		// A status of "1" shows green as on the shelf, and any other non-empty value shows orange
		// as off the shelf. An empty status sets neither text nor colour, so the label keeps
		// whatever the recycled view last showed.
		if(!TextUtils.isEmpty(status)){
			if(status.equals("1")){
				holder.tv_status.setTextColor(Color.GREEN);
				holder.tv_status.setText("已上架");
			}
			else{
				holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_orange));
				holder.tv_status.setText("已下架");
			}
		}
		// A new listener replaces the old one on each bind, so the captured position always
		// matches the row now shown in this view.
		holder.tv_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Log.i("shopdev", "holde = " + ((TextView) v).getText().toString());
				// toggle: an item that is off the shelf ("0") asks to go on it (what = 1)
				String itemStatus = menuCateInfoBean.menuInfoList.get(position).status;
				// The status is read at click time, not at bind time, and any value other than
				// "0", including "1" or empty, sends MSG_DOWN.
				if("0".equals(itemStatus)){
					msg.what=MenuItemFragment.MSG_UP;
				}else{
					msg.what=MenuItemFragment.MSG_DOWN;
				}
				Log.i("shopdev", "msg.what = " + msg.what);
				// The receiver gets only the position in arg1 and must look up the item in the
				// same menuInfoList itself.
				msg.arg1=position;
				handler.sendMessage(msg);
			}
		});
		return contentView;
	}

	/**
	 * Caches the four text views of one menu row and is stored as the row's tag.
	 */
	static class Holder {
		public TextView tv_title ;
		public TextView tv_price ;
		public TextView tv_store ;
		public TextView tv_status ;
	}
}
