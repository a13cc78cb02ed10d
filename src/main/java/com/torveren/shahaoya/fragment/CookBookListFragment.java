/*
 * Lists the recipes of one subcategory. It reads "sm_key" and "sm_name" from the arguments set by
 * CookBookFirstLevelListFragment, requests recipes for sm_key and titles the screen with sm_name.
 * A response with code "S0002" fills the list and keeps the beans. Tapping a row passes that
 * recipe's b_id to CookBookDetailFragment. Every request, including a retry, shows the loading
 * bar. A transport failure shows the error layout, while a non-success code only dismisses the
 * bar.
 */
package com.torveren.shahaoya.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.CookBookCateSubClassBean;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.CookBookInfoResponse;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.CookBookActivity;
import com.torveren.shahaoya.adapter.CookBookAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;

import java.util.ArrayList;

public class CookBookListFragment extends BaseFragment {
	private View mView;
	private CookBookActivity mActivity;
	
	private RelativeLayout common_load_exception;
	private TextView tv_retry;
	
	private ImageView header_back;
	private TextView header_title;
	
	private ListView lv_cookbook_list;
	
	/**
	 * sm_key is sent with the request, and sm_name is used only as the header title. Both stay
	 * null if no arguments Bundle was given.
	 */
	private String sm_key;
	private String sm_name;
	
	/**
	 * Set from the latest successful response and handed to the adapter, so row positions from
	 * clicks index into it directly.
	 */
	private ArrayList<CookBookCateSubClassBean> cookBookCateSubClassBeanList;
	
	private CookBookAdapter adapter;
	
	private LoadingController loadingController;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (CookBookActivity) getActivity();
		loadingController = LoadingController.getInstance();
		getParams();
	}
	
	private void getParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			sm_key = bundle.getString("sm_key");
			sm_name = bundle.getString("sm_name");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is reused across view recreation, and any old parent is emptied so the
		// view can be attached again.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_cookbook_list, null);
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
		lv_cookbook_list = (ListView) view.findViewById(R.id.lv_cookbook_list);
		common_load_exception = (RelativeLayout) view.findViewById(R.id.common_load_exception);
		tv_retry = (TextView) view.findViewById(R.id.tv_retry);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_back.setOnClickListener(new MyClickListener());
		tv_retry.setOnClickListener(new MyClickListener());
		header_title.setText(sm_name);
		lv_cookbook_list.setOnItemClickListener(new MyItemClickListener());
		// Starts hidden; only onErrorResponse makes it visible.
		common_load_exception.setVisibility(View.GONE);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getCookBookInfoTask();
	}
	
	private void getCookBookInfoTask() {
		// The bar is shown here on every call, so the first load and each retry get it. Both
		// callbacks dismiss it.
		loadingController.showLoadingBar(mActivity, "加载数据");
		RequestCenter.getCookBookInfoTask(mActivity, new Response.Listener<CookBookInfoResponse>() {

			@Override
			public void onResponse(CookBookInfoResponse response,
					boolean isCache) {
				// Only code "S0002" replaces the list. Any other code leaves the previous list and
				// shows no error layout.
				if (response != null && response.code.equals("S0002")) {
					refreshUI(response);
				}
				loadingController.dismissLoadingBar();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingController.dismissLoadingBar();
				// A transport failure reveals the error layout, whose retry button calls
				// getCookBookInfoTask again.
				common_load_exception.setVisibility(View.VISIBLE);
			}
		}, sm_key);
	}
	
	private void refreshUI(CookBookInfoResponse response) {
		// Kept in the field and also given to the adapter, so a clicked position maps back to the
		// same bean.
		cookBookCateSubClassBeanList = response.cookBookCateSubClassBeanList;
		adapter = new CookBookAdapter(mActivity, response.cookBookCateSubClassBeanList);
		lv_cookbook_list.setAdapter(adapter);
		lv_cookbook_list.setVisibility(View.VISIBLE);
	}
	
	private void toCookBookDetailFragment(int position) {
		Bundle bundle = new Bundle();
		// The key "b_id" is what CookBookDetailFragment.getParams reads to build its request.
		bundle.putString("b_id", cookBookCateSubClassBeanList.get(position).b_id);
		mActivity.replaceFragment(CookBookDetailFragment.class, "CookBookDetailFragment", bundle);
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
				// The error layout is hidden first; the new request shows the loading bar again.
				getCookBookInfoTask();
				break;
			default:
				break;
			}
		}
		
	}
	
	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			toCookBookDetailFragment(position);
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
