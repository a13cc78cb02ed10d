/*
 * Opens the cookbook feature: requests the category list and shows it in a grid under a fixed
 * title. The first successful response is kept in mResponse. Tapping a cell reads that category's
 * name and recipe groups from it and opens CookBookFirstLevelListFragment with them. The loading
 * bar is shown once, in onCreate, while the request method itself only dismisses it. A retry
 * therefore requests again without showing the bar.
 */
package com.torveren.shahaoya.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.CookBookBean;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.CookBookCateResponse;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.CookBookActivity;
import com.torveren.shahaoya.adapter.CookBookGridViewAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;

import java.util.ArrayList;

public class CookBookFragmentNew extends BaseFragment {
	private View mView;
	private CookBookActivity mActivity;
	
	private RelativeLayout common_load_exception;
	private TextView tv_retry;

	private ImageView header_back;
	private TextView header_title;
	
	private GridView gv_seller_center;
	private CookBookGridViewAdapter cookBookAdapter;
	
	/**
	 * Holds the last response with code "S0002". Grid clicks read the category at the clicked
	 * position from it, and it is assigned only on success.
	 */
	private CookBookCateResponse mResponse;
	
	private LoadingController loadingController;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (CookBookActivity) getActivity();
		loadingController = LoadingController.getInstance();
		// Shown once per fragment creation, before the view exists; getCookBookCateTask does not
		// show it again.
		loadingController.showLoadingBar(mActivity, "加载数据");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			// The inflated tree is reused across view recreation, and any old parent is emptied so
			// the view can be attached again.
			mView = View.inflate(getActivity(), R.layout.fragment_cookbook_cate_new, null);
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
		common_load_exception = (RelativeLayout) view.findViewById(R.id.common_load_exception);
		tv_retry = (TextView) view.findViewById(R.id.tv_retry);
		gv_seller_center = (GridView) view.findViewById(R.id.gv_seller_center);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_back.setOnClickListener(new MyClickListener());
		tv_retry.setOnClickListener(new MyClickListener());
		// Fixed header title for the category screen.
		header_title.setText("美食菜谱");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getCookBookCateTask();
	}
	
	private void getCookBookCateTask() {
		RequestCenter.getCookBookCateTask(mActivity, new Response.Listener<CookBookCateResponse>() {

			@Override
			public void onResponse(CookBookCateResponse response,
					boolean isCache) {
				// Only code "S0002" counts as success. Any other code dismisses the bar and shows
				// no error layout, leaving the grid as it was.
				if (response != null && response.code.equals("S0002")) {
					refreshUI(response);
					// Assigned in the same callback right after the adapter and click listener are
					// installed, so the grid never shows items that mResponse lacks.
					mResponse = response;
				}
				loadingController.dismissLoadingBar();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingController.dismissLoadingBar();
				// Only a transport failure reveals the error layout with its retry button.
				common_load_exception.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void refreshUI(CookBookCateResponse response) {
		// The adapter gets the whole response, and cell positions are later matched against
		// mResponse.cookBookCateBeanList.
		cookBookAdapter = new CookBookGridViewAdapter(mActivity, response);
		gv_seller_center.setAdapter(cookBookAdapter);
		
		// The click listener is attached only once data has arrived, so no cell can be tapped
		// before a successful response exists.
		gv_seller_center.setOnItemClickListener(new MyItemClickListener());
	}
	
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
				common_load_exception.setVisibility(View.GONE);
				// Requests again without showing the loading bar, since only onCreate shows it.
				getCookBookCateTask();
				break;
			default:
				break;
			}
		}
		
	}
	
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position picks the category in mResponse.cookBookCateBeanList, the same response the
			// grid adapter was built from.
			ArrayList<CookBookBean> cookBookBeanList = mResponse.cookBookCateBeanList.get(position).cookBookBeanList;
			Bundle bundle = new Bundle();
			bundle.putString("title", mResponse.cookBookCateBeanList.get(position).m_name);
			// The keys "title" and "cookBookBeanList" are what
			// CookBookFirstLevelListFragment.getParams reads, and the list travels as a
			// Serializable.
			bundle.putSerializable("cookBookBeanList", cookBookBeanList);
			mActivity.replaceFragment(CookBookFirstLevelListFragment.class, "CookBookFirstLevelListFragment", bundle);
		}
		
	}
	
	@Override
	public boolean isSingleton() {
		return false;
	}
	
	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

}
