/*
 * Lists the foods of one subclass, using a key and a display name passed as the arguments "sc_key"
 * and "sc_name". onViewCreated binds views and listeners, then initData sends a request through
 * RequestCenter with the key while a loading bar is shown. A response with code "S0002" installs a
 * new adapter and keeps its list, which item clicks index to open FoodDetailActivity. A network
 * error shows the retry panel; its retry button hides the panel and sends the same request again.
 */
package com.torveren.shahaoya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.FoodSubClassInfoBean;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.FoodSubClassResponse;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.FoodActivity;
import com.torveren.shahaoya.activity.FoodDetailActivity;
import com.torveren.shahaoya.adapter.FoodSubClassInfoAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;

import java.util.ArrayList;

public class FoodSubClassInfoFragment extends BaseFragment {
	/**
	 * Host cast to FoodActivity; it supplies onBack for the header back button and is the Context
	 * for the request, the adapter and started activities.
	 */
	private FoodActivity mActivity;
	private View mView;
	private String sc_key;
	private String sc_name;
	private ImageView header_back;
	private TextView header_title;
	private ListView lv_food_list;
	private FoodSubClassInfoAdapter adapter;
	/**
	 * Holds the list last given to the adapter, so a clicked row position maps to the same bean.
	 */
	private ArrayList<FoodSubClassInfoBean> foodSubClassInfoList;
	private LoadingController loadingController;
	private RelativeLayout common_load_exception;
	private TextView tv_retry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (FoodActivity) getActivity();
		// The loading bar is shown before each request and dismissed in both request callbacks.
		loadingController = LoadingController.getInstance();
		getParams();
	}

	private void getParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Either value is null when absent; sc_name only sets the header title, while sc_key
			// selects the subclass in the request.
			sc_key = bundle.getString("sc_key");
			sc_name = bundle.getString("sc_name");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same inflate-once pattern as the other fragments: the cached view is detached from any
		// old parent before being returned.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_food_list, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		header_back = (ImageView) view.findViewById(R.id.header_back);
		header_title = (TextView) view.findViewById(R.id.header_title);
		lv_food_list = (ListView) view.findViewById(R.id.lv_food_list);
		common_load_exception = (RelativeLayout) view.findViewById(R.id.common_load_exception);
		tv_retry = (TextView) view.findViewById(R.id.tv_retry);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_back.setOnClickListener(new MyClickListener());
		tv_retry.setOnClickListener(new MyClickListener());
		header_title.setText(sc_name);
		lv_food_list.setOnItemClickListener(new MyItemClickListener());
		// The error panel starts hidden and is shown only by onErrorResponse.
		common_load_exception.setVisibility(View.GONE);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getFoodSubClassInfoTask();
	}

	private void getFoodSubClassInfoTask() {
		loadingController.showLoadingBar(mActivity, "加载数据");
		RequestCenter.getFoodSubClassInfoTask(mActivity, new Response.Listener<FoodSubClassResponse>() {

			@Override
			public void onResponse(FoodSubClassResponse response, boolean fromCache) {
				if (response != null) {
					// Only code "S0002" refreshes the list; any other code only dismisses the
					// loading bar, leaving the list as it was and the error panel hidden.
					if (response.code.equals("S0002")) {
						refreshUI(response);
					}
				}
				// Placed outside the checks so the bar is dismissed for every response, including
				// null ones.
				loadingController.dismissLoadingBar();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingController.dismissLoadingBar();
				// On failure the list is left untouched and the retry panel is laid over it.
				common_load_exception.setVisibility(View.VISIBLE);
			}
		}, sc_key);
	}

	private void refreshUI(FoodSubClassResponse response) {
		// Stored together with the new adapter so item positions and the list stay in step after
		// every successful reload.
		foodSubClassInfoList = response.foodSubClassInfoList;
		adapter = new FoodSubClassInfoAdapter(mActivity, response.foodSubClassInfoList);
		lv_food_list.setAdapter(adapter);
		lv_food_list.setVisibility(View.VISIBLE);
	}

	/**
	 * position is used directly as the list index; rows exist only after refreshUI has set an
	 * adapter from the same list.
	 */
	private void toFoodDetailActivity(int position) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The food's key, name and image travel to FoodDetailActivity as string extras under
		// "f_key", "f_name" and "f_img".
		bundle.putString("f_key", foodSubClassInfoList.get(position).f_key);
		bundle.putString("f_name", foodSubClassInfoList.get(position).f_name);
		bundle.putString("f_img", foodSubClassInfoList.get(position).f_img);
		intent.putExtras(bundle);
		intent.setClass(mActivity, FoodDetailActivity.class);
		mActivity.startActivity(intent);
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			toFoodDetailActivity(position);
		}

	}

	/**
	 * One listener class serves both the back button and the retry text and tells them apart by
	 * view id.
	 */
	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				if (mActivity != null) {
					mActivity.onBack();
				}
				break;
			case R.id.tv_retry:
				// Hides the panel before retrying; if the request fails again, onErrorResponse
				// shows it again.
				common_load_exception.setVisibility(View.GONE);
				getFoodSubClassInfoTask();
				break;
			default:
				break;
			}

		}

	}

}
