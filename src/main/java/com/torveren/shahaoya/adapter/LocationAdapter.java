package com.torveren.shahaoya.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torveren.billbean.bean.LocationBean;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.LocationActivityNew;

import java.util.ArrayList;

/**
 * Address list of the location screen: the history (select mode, each row has a delete control)
 * or search results (no delete control). Row taps go through the ListView's item listener.
 */
public class LocationAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Handler handler;
	private boolean selectMode;
	private ArrayList<LocationBean> locationList;

	public LocationAdapter(Context context, Handler handler, boolean selectMode,
			ArrayList<LocationBean> locationList) {
		mLayoutInflater = LayoutInflater.from(context);
		this.handler = handler;
		this.selectMode = selectMode;
		this.locationList = locationList;
	}

	public void setData(ArrayList<LocationBean> locationList) {
		this.locationList = locationList;
	}

	/**
	 * true shows the delete control on every row (history), false hides it (search results).
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	@Override
	public int getCount() {
		return locationList != null ? locationList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return locationList != null ? locationList.get(position) : null;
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
			convertView = mLayoutInflater.inflate(R.layout.location_item, null);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_location.setText(locationList.get(position).location);
		if (selectMode) {
			holder.tv_del.setVisibility(View.VISIBLE);
			// The activity deletes the entry from the database and from its list, then notifies;
			// the row is not removed here.
			holder.tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = LocationActivityNew.MSG_DEL_LOCATION;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
		} else {
			holder.tv_del.setVisibility(View.GONE);
			holder.tv_del.setOnClickListener(null);
		}
		return convertView;
	}

	static class Holder {
		public TextView tv_location;
		public TextView tv_del;
	}
}
