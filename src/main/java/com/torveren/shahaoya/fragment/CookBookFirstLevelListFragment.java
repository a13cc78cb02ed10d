/*
 * Shows a list of recipe groups that arrives ready-made in the arguments, under the "title" and
 * "cookBookBeanList" keys that CookBookFragmentNew sets. No network request is made, so the error
 * layout is hidden at start, and retry only hides it again. Tapping a row takes that entry's
 * sm_key and sm_name and opens CookBookListFragment, which reads those same keys.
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

import com.torveren.billbean.bean.CookBookBean;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.CookBookActivity;
import com.torveren.shahaoya.adapter.CookBookFirstLevelAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;

import java.util.ArrayList;

public class CookBookFirstLevelListFragment extends BaseFragment {
	private View mView;
	private CookBookActivity mActivity;
	
	private RelativeLayout common_load_exception;
	private TextView tv_retry;
	
	private ImageView header_back;
	private TextView header_title;
	
	private ListView lv_cookbook_list;
	
	private String title;
	/**
	 * The list given to the adapter. Row positions from item clicks are used directly as indexes
	 * into it.
	 */
	private ArrayList<CookBookBean> cookBookBeanList;
	
	private CookBookFirstLevelAdapter adapter;
	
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
			title = bundle.getString("title");
			// getSerializable returns a Serializable. The generic cast is unchecked, so the
			// element type is not verified here.
			cookBookBeanList = (ArrayList<CookBookBean>) bundle.getSerializable("cookBookBeanList");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is reused across view recreation, and any old parent is emptied so the
		// view can be attached again.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_cookbook_first_level, null);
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
		header_title.setText(title);
		lv_cookbook_list.setOnItemClickListener(new MyItemClickListener());
		// Nothing is loaded from the network on this screen, so the error layout starts hidden.
		common_load_exception.setVisibility(View.GONE);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		refreshUI();
	}
	
	private void refreshUI() {
		// A new adapter is built each time the view is created, always over the same argument
		// list.
		adapter = new CookBookFirstLevelAdapter(mActivity, cookBookBeanList);
		lv_cookbook_list.setAdapter(adapter);
		lv_cookbook_list.setVisibility(View.VISIBLE);
	}
	
	private void toCookBookSecondLevelListFragment(int position) {
		// position indexes cookBookBeanList, the same list the adapter was built from.
		String sm_key = cookBookBeanList.get(position).sm_key;
		String sm_name = cookBookBeanList.get(position).sm_name;
		Bundle bundle = new Bundle();
		bundle.putString("sm_key", sm_key);
		bundle.putString("sm_name", sm_name);
		// The Bundle keys must match what CookBookListFragment.getParams reads: "sm_key" for the
		// request and "sm_name" for its title.
		mActivity.replaceFragment(CookBookListFragment.class, "CookBookListFragment", bundle);
	}
	
	private void toCookBookDetailFragment(int position) {
		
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
				// With no request to repeat, retry only hides the error layout.
				common_load_exception.setVisibility(View.GONE);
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
			toCookBookSecondLevelListFragment(position);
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
