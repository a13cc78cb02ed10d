/*
 * Lists the cookbooks linked to one food, whose key comes from the FoodDetailBean passed in the
 * arguments under "foodDetailBean". After the cached view is bound, initData sends a request
 * through RequestCenter with that key while a loading bar is shown. A response with code "S0002"
 * installs a CookBookAdapter and keeps its list for click lookups. An error shows the retry panel.
 * Tapping a row starts CookBookActivity with the selected entry's "b_id".
 */
package com.torveren.shahaoya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.CookBookCateSubClassBean;
import com.torveren.billbean.bean.FoodDetailBean;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.CookBookInfoResponse;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.CookBookActivity;
import com.torveren.shahaoya.activity.FoodDetailActivity;
import com.torveren.shahaoya.adapter.CookBookAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;

import java.util.ArrayList;

public class FoodToCookBookListFragment extends BaseFragment {
	/**
	 * Host must be FoodDetailActivity; it is the Context for the request, the adapter and the
	 * loading bar.
	 */
	private FoodDetailActivity mActivity;
	private View mView;
	private ListView lv_cookbook_list;
	/**
	 * Key sent with the cookbook request; it is read from the bean in getParams.
	 */
	private String f_key;
	FoodDetailBean foodDetailBean;
	/**
	 * Same list the adapter shows, so a clicked position selects the matching entry's b_id.
	 */
	private ArrayList<CookBookCateSubClassBean> cookBookCateSubClassBeanList;
	private CookBookAdapter adapter;
	private LoadingController loadingController;
	private RelativeLayout common_load_exception;
	private TextView tv_retry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (FoodDetailActivity) getActivity();
		loadingController = LoadingController.getInstance();
		getParams();
	}

	private void getParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			foodDetailBean = (FoodDetailBean) bundle.getSerializable("foodDetailBean");
			// f_key is read only when a bundle exists; the request uses nothing else from the
			// bean.
			f_key = foodDetailBean.f_key;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate once and detach the cached view from any previous parent before returning it, as
		// in the other fragments.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_food_to_cookbook_list, null);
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
		lv_cookbook_list = (ListView) view.findViewById(R.id.lv_cookbook_list);
		common_load_exception = (RelativeLayout) view.findViewById(R.id.common_load_exception);
		tv_retry = (TextView) view.findViewById(R.id.tv_retry);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		tv_retry.setOnClickListener(new MyClickListener());
		lv_cookbook_list.setOnItemClickListener(new MyItemClickListener());
		// Hidden at start; only onErrorResponse makes it visible.
		common_load_exception.setVisibility(View.GONE);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getFoodCookBookInfoTask();
	}

	private void getFoodCookBookInfoTask() {
		loadingController.showLoadingBar(mActivity, "加载数据");
		RequestCenter.getFoodCookBookInfoTask(mActivity, new Response.Listener<CookBookInfoResponse>() {

			@Override
			public void onResponse(CookBookInfoResponse response, boolean fromCache) {
				if (response != null) {
					// Only code "S0002" replaces the list; other codes just dismiss the loading
					// bar and leave the screen unchanged.
					if (response.code.equals("S0002")) {
						refreshUI(response);
					}
				}
				// Dismissed for every response, including null ones, so the bar never stays up
				// after the request returns.
				loadingController.dismissLoadingBar();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingController.dismissLoadingBar();
				// A failed request leaves any list already shown and lays the retry panel over it.
				common_load_exception.setVisibility(View.VISIBLE);
			}
		}, f_key);
	}

	private void refreshUI(CookBookInfoResponse response) {
		// The field and the adapter get the same list so click positions map one-to-one onto shown
		// rows.
		cookBookCateSubClassBeanList = response.cookBookCateSubClassBeanList;
		adapter = new CookBookAdapter(mActivity, response.cookBookCateSubClassBeanList);
		lv_cookbook_list.setAdapter(adapter);
		lv_cookbook_list.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads b_id from the row at the given position and starts CookBookActivity with it as the
	 * only extra.
	 */
	private void toCookBookDetailFragment(int position) {
		Bundle bundle = new Bundle();
		bundle.putString("b_id", cookBookCateSubClassBeanList.get(position).b_id);
		Intent intent = new Intent();
		intent.setClass(mActivity, CookBookActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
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
			toCookBookDetailFragment(position);
		}

	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the retry text is handled here; any other view id falls to the default branch
			// and does nothing.
			switch (v.getId()) {

			case R.id.tv_retry:
				// Hides the panel and re-sends the request with the same f_key; another failure
				// shows the panel again.
				common_load_exception.setVisibility(View.GONE);
				getFoodCookBookInfoTask();
				break;
			default:
				break;
			}

		}

	}

}
