package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.shahaoya.R;

/**
 * Grid of a shop's menu categories. The grid has no item listener, so every tap is posted to the
 * handler from here with arg1 = cell position: what 0 opens the category (tap on the cell), 1
 * renames it, 2 deletes it.
 */
public class MenuCateGridViewAdpater extends BaseAdapter {
	private static final int MSG_OPEN = 0;
	private static final int MSG_EDIT = 1;
	private static final int MSG_DELETE = 2;

	private LayoutInflater mLayoutInflater;
	private Handler handler;
	private String[] cateNames;

	public MenuCateGridViewAdpater(Context context, Handler handler, String[] cateNames) {
		mLayoutInflater = LayoutInflater.from(context);
		this.handler = handler;
		this.cateNames = cateNames;
	}

	@Override
	public int getCount() {
		return cateNames != null ? cateNames.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return cateNames != null ? cateNames[position] : null;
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
			convertView = mLayoutInflater.inflate(R.layout.menu_cate_gridview_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_title.setText(cateNames[position]);
		// Listeners are set on every bind so the posted position matches the cell shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(MSG_OPEN, position);
			}
		});
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(MSG_EDIT, position);
			}
		});
		holder.tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(MSG_DELETE, position);
			}
		});
		return convertView;
	}

	private void sendMessage(int what, int position) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	static class Holder {
		public TextView tv_title;
		public TextView tv_edit;
		public TextView tv_del;
	}
}
