/*
 * Lets the user choose a delivery location, either from saved history, from a nearby-place search
 * around the stored coordinates, or by locating the device again. The list first shows history
 * from the local database. A successful search replaces both the list and the adapter data with
 * the results. Tapping a row saves that row's coordinates and text to preferences, adds it to
 * history, stops the location service and closes the screen. Deleting a history row reaches
 * handler as MSG_DEL_LOCATION, which removes it from the database and from the list.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.bean.LocationBean;
import com.torveren.billbean.db.SHYDBOperation;
import com.torveren.billbean.loc.LocationCallback;
import com.torveren.billbean.loc.SHYLocation;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.NearByPlaceResponse;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billbean.utils.UIHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.adapter.LocationAdapter;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.view.LoadingController;

import java.util.ArrayList;

public class LocationActivityNew extends BaseFragmentActivity {

	/**
	 * arg1 of this message holds the list position of the row to delete.
	 */
	public static final int MSG_DEL_LOCATION = 1;// 删除某条历史记录

	// data
	private ArrayList<LocationBean> locationlist;
	private LocationAdapter adapter;

	private Context context;
	private SHYDBOperation operation;
	private SharedPreferencesHelper spHelper;
	private LoadingController loadingController;

	// view
	private ListView lv_location;
	private ImageView header_back;
	private TextView header_title;
	private TextView tv_tips;
	private ImageView tv_search;
	private EditText tv_search_input;
	private TextView tv_current_location;

	/**
	 * This handler is passed to LocationAdapter each time the adapter is built, so delete messages
	 * are handled on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_DEL_LOCATION:// 删除某条历史记录
				delLocationFromDB(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		context = this;
		spHelper = SharedPreferencesHelper.getInstance(context);
		operation = new SHYDBOperation(context);
		loadingController = LoadingController.getInstance();
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	protected void findViews() {
		lv_location = (ListView) findViewById(R.id.lv_location);
		header_back = (ImageView) findViewById(R.id.header_back);
		header_title = (TextView) findViewById(R.id.header_title);
		tv_search = (ImageView) findViewById(R.id.tv_search);
		tv_current_location = (TextView) findViewById(R.id.tv_current_location);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_search_input = (EditText) findViewById(R.id.tv_search_input);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		header_title.setText("选择地址");
		
		tv_search.setOnClickListener(new MyClickListener());
		tv_current_location.setOnClickListener(new MyClickListener());

		header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	/**
	 * @function 搜索附近地址
	 * 
	 * @param keyword
	 */
	private void requestLocation(String keyword) {
		UIHelper.hideSoftkeyboard(this, true);
		// The search is centred on the coordinates last saved in preferences. The keyword goes as
		// typed, even when it is empty.
		String longti = spHelper.getLongti();
		String lati = spHelper.getLati();
		RequestCenter.searchNearByLocation(this,
				new Response.Listener<NearByPlaceResponse>() {

					@Override
					public void onResponse(NearByPlaceResponse response,
							boolean fromCache) {
						// A null response or a network error leaves the list unchanged and shows
						// nothing. A code other than "S0002" shows the server's data text as a
						// toast.
						if (null != response) {
							if (response.code.equals("S0002")) {
								refreshUI(response);
							} else {

								ToastHelper.AlertMessageInBottom(context,
										response.data);

							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, longti, lati, keyword);
	}

	/**
	 * @function 搜索完附近地址，刷新UI
	 * 
	 * @param response
	 */
	private void refreshUI(NearByPlaceResponse response) {

		tv_tips.setText("搜索结果");// 提示文字

		// locationlist and the adapter data both point to response.locationList, so the positions
		// that selectLocation and delLocationFromDB receive match the rows on screen.
		locationlist = response.locationList;// 显示搜索到的附近地址
		// The adapter is null when initData found no history, so the first search creates it here.
		if (adapter == null) {// 没有历史记录时尚未创建适配器
			adapter = new LocationAdapter(context, handler, false, locationlist);
			lv_location.setAdapter(adapter);
		}
		adapter.setData(response.locationList);
		adapter.setSelectMode(false);
		adapter.notifyDataSetChanged();
		lv_location.setOnItemClickListener(new MyItemClickListener());
	}

	/**
	 * @function 删除某条历史记录
	 * 
	 * @param position
	 */
	private void delLocationFromDB(int position) {
		Log.i(TAG, "delLocationFromDB");
		// The database row is found by longitude and latitude, and the in-memory row is found by
		// index. For that reason the coordinates are read before the remove.
		String longti = locationlist.get(position).longti;
		String lati = locationlist.get(position).lati;
		operation.deleteLocation(longti, lati);// 删除一条历史记录

		locationlist.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// When this returns null, no adapter or item listener is set and the list stays empty
		// until a search succeeds.
		locationlist = operation.getLocationList();
		if (locationlist != null) {
			tv_tips.setText("历史选择");
			adapter = new LocationAdapter(context, handler, true, locationlist);
			lv_location.setAdapter(adapter);
			lv_location.setOnItemClickListener(new MyItemClickListener());
		}

	}

	/**
	 * @function 选择地址
	 * 
	 * @param position
	 */
	private void selectLocation(int position) {
		// position indexes whichever list was shown last, either history or search results.
		spHelper.putStringValue("longti", locationlist.get(position).longti);
		spHelper.putStringValue("lati", locationlist.get(position).lati);
		spHelper.putStringValue("location", locationlist.get(position).location);
		saveLocationToDB(locationlist.get(position));// 写入数据库
		// After a manual choice, the location service is shut down and CLOSE_LOCATION is set to
		// true. The current-location button sets the flag back to false.
		SHYLocation.getInstance(context).destroyLocationService();// 关闭定位服务
		spHelper.putBooleanValue("CLOSE_LOCATION", true);
		UIHelper.hideSoftkeyboard(this, true);
		finish();
	}

	private void saveLocationToDB(LocationBean locationBean) {
		Log.i(TAG, "saveLocationToDB");
		// A bean with empty location text is not added to history, but its coordinates and text
		// were already written to preferences above.
		if (!TextUtils.isEmpty(locationBean.location)) {
			Log.i(TAG, "location == " + locationBean.location);
			operation.insertLocation(locationBean);
		} else {
			Log.i(TAG, "location == null");
		}

	}

	@Override
	protected void onResume() {
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectLocation(position);
		}
	}

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.tv_search:
				String keyword = tv_search_input.getText().toString();
				requestLocation(keyword);
				break;
			case R.id.tv_current_location:
				loadingController.showToastLoadingBar(
						LocationActivityNew.this, "正在定位");

				// The flag is cleared before getLocation is called, which undoes what
				// selectLocation stored. Both outcomes dismiss the loading toast, hide the
				// keyboard and close the screen. Only a failure shows a message.
				spHelper.putBooleanValue("CLOSE_LOCATION", false);// 开启定位
				SHYLocation.getInstance(context).getLocation(
						new LocationCallback() {

							@Override
							public void onSuccess() {
								loadingController.dismissLoadingBar();
								UIHelper.hideSoftkeyboard(
										LocationActivityNew.this, true);
								finish();
							}

							@Override
							public void onFailed() {
								loadingController.dismissLoadingBar();
								ToastHelper.AlertMessageInBottom(
										LocationActivityNew.this, "定位失败,请稍候再试");
								UIHelper.hideSoftkeyboard(
										LocationActivityNew.this, true);
								finish();
							}
						});
				break;
			default:
				break;
			}
		}
	}

}
