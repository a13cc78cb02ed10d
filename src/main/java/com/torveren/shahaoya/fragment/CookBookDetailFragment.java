/*
 * Loads one recipe by the "b_id" argument and fills this screen with its image, its title and up
 * to five sections: ingredients, nutrition, steps, tags and tips. Lifecycle order matters:
 * onCreate takes the host activity, the LoadingController singleton and the id. onViewCreated then
 * finds the views, wires the clicks and starts the request, so the callbacks only touch views that
 * were already looked up. A success with code "S0002" goes to refreshUI. Any other result shows
 * the error layout, and retry requests again. The id comes from CookBookListFragment, which opens
 * this fragment.
 */
package com.torveren.shahaoya.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.CookBookDetailResponse;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.CookBookActivity;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;

import java.util.ArrayList;

public class CookBookDetailFragment extends BaseFragment {
	private View mView;
	private CookBookActivity mActivity;
	
	/**
	 * Id sent with the detail request. It stays null when no arguments Bundle was supplied, and is
	 * then passed to the request as null.
	 */
	private String b_id;
	
	private ScrollView scrollview1;
	private RelativeLayout common_load_exception;
	private TextView tv_retry;
	private ImageView header_back;
	private TextView header_title;
	private ImageView iv_logo;
	
	private TextView tv_food;
	private TextView tv_nutrition;
	private TextView tv_tag;
	private TextView tv_tips;
	private LinearLayout food_layout;
	private LinearLayout nutrition_layout;
	private LinearLayout step_layout;
	private LinearLayout tag_layout;
	private LinearLayout tips_layout;
	
	private LoadingController loadingController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the host is any other activity; onBack and the
		// view lookups below depend on this type.
		mActivity = (CookBookActivity) getActivity();
		loadingController = LoadingController.getInstance();
		getParams();
	}
	
	private void getParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			b_id = bundle.getString("b_id");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is built once and reused when the view is recreated. If it is still
		// attached to an old parent, that parent is emptied so the view can be returned again.
		// removeAllViewsInLayout drops every child of that parent, not only mView.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_cookbook_detail, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// findViews must run first, because initViews and initData use the fields it sets and
		// initData starts the request at once.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected void findViews(View view) {
		scrollview1 = (ScrollView) view.findViewById(R.id.scrollview1);
		// The error layout and the retry button are looked up in the activity's view tree, not in
		// this fragment's layout. findViewById returns null if the activity's layout lacks them.
		common_load_exception = (RelativeLayout) mActivity.findViewById(R.id.common_load_exception);
		tv_retry = (TextView) mActivity.findViewById(R.id.tv_retry);
		iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
		header_back = (ImageView) view.findViewById(R.id.header_back);
		header_title = (TextView) view.findViewById(R.id.header_title);
		tv_food = (TextView) view.findViewById(R.id.tv_food);
		tv_nutrition = (TextView) view.findViewById(R.id.tv_nutrition);
		tv_tag = (TextView) view.findViewById(R.id.tv_tag);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		food_layout = (LinearLayout) view.findViewById(R.id.food_layout);
		nutrition_layout = (LinearLayout) view.findViewById(R.id.nutrition_layout);
		step_layout = (LinearLayout) view.findViewById(R.id.step_layout);
		tag_layout = (LinearLayout) view.findViewById(R.id.tag_layout);
		tips_layout = (LinearLayout) view.findViewById(R.id.tips_layout);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Each view gets its own listener instance; onClick tells them apart by view id.
		header_back.setOnClickListener(new MyClickListener());
		tv_retry.setOnClickListener(new MyClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		requestCookBookDetailTask();
	}
	
	private void requestCookBookDetailTask() {
		// The bar is shown for every request, retries included. Each callback path dismisses it
		// once.
		loadingController.showLoadingBar(mActivity, "加载数据");
		RequestCenter.getCookBookDetailTask(mActivity, new Response.Listener<CookBookDetailResponse>() {

			@Override
			public void onResponse(CookBookDetailResponse response,
					boolean isCache) {
				// Only a response whose code equals "S0002" is rendered. Any other code, or no
				// response, shows the error layout; tapping retry hides it and sends the request again.
				if (response != null && "S0002".equals(response.code)) {
					refreshUI(response);
				} else {
					common_load_exception.setVisibility(View.VISIBLE);
				}
				loadingController.dismissLoadingBar();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport failure leaves whatever was rendered before untouched and only
				// reveals the error layout.
				loadingController.dismissLoadingBar();
				common_load_exception.setVisibility(View.VISIBLE);
			}
		}, b_id);
	}
	
	/**
	 * With a null cookBookDetailBean nothing is drawn: the scroll view is not made visible and the
	 * error layout is not shown, though the caller still dismisses the loading bar.
	 */
	private void refreshUI(CookBookDetailResponse response) {
		if (response.cookBookDetailBean != null) {
			scrollview1.setVisibility(View.VISIBLE);
			ImageLogic.loadImage(response.cookBookDetailBean.b_img, iv_logo);
			header_title.setText(response.cookBookDetailBean.b_title);
			
			// Each section is shown only when its list is non-null and non-empty. Otherwise it is
			// set to GONE, so a section from an earlier load does not linger.
			if (response.cookBookDetailBean.foodList != null 
					&& response.cookBookDetailBean.foodList.size() > 0) {
				// Ingredients and tags are joined with commas, e.g. ["egg","rice"] gives
				// "egg,rice". Nutrition and tips below are joined with newlines, one entry per
				// line.
				tv_food.setText(constructList(response.cookBookDetailBean.foodList, ","));
				food_layout.setVisibility(View.VISIBLE);
			} else {
				food_layout.setVisibility(View.GONE);
			}
			
			if (response.cookBookDetailBean.nutritionList != null
					&& response.cookBookDetailBean.nutritionList.size() > 0) {
				tv_nutrition.setText(constructList(response.cookBookDetailBean.nutritionList, "\n"));
				nutrition_layout.setVisibility(View.VISIBLE);
			} else {
				nutrition_layout.setVisibility(View.GONE);
			}
			
			if (response.cookBookDetailBean.contentList != null
					&& response.cookBookDetailBean.contentList.size() > 0) {
				// Steps are not joined into one string; each becomes its own TextView under
				// step_layout.
				initStepUI(response.cookBookDetailBean.contentList);
				step_layout.setVisibility(View.VISIBLE);
			} else {
				step_layout.setVisibility(View.GONE);
			}
			
			if (response.cookBookDetailBean.tagList != null
					&& response.cookBookDetailBean.tagList.size() > 0) {
				tv_tag.setText(constructList(response.cookBookDetailBean.tagList, ","));
				tag_layout.setVisibility(View.VISIBLE);
			} else {
				tag_layout.setVisibility(View.GONE);
			}
			
			if (response.cookBookDetailBean.tipsList != null
					&& response.cookBookDetailBean.tipsList.size() > 0) {
				tv_tips.setText(constructList(response.cookBookDetailBean.tipsList, "\n"));
				tips_layout.setVisibility(View.VISIBLE);
			} else {
				tips_layout.setVisibility(View.GONE);
			}
		}
	}
	
	private void initStepUI(ArrayList<String> list) {
		// One LayoutParams object is shared by every step view. setMargins takes pixels, so the
		// 20/8 margins do not scale with screen density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 8, 20, 8);
		// Keeps the layout's own heading, the first child, and drops the steps of an earlier load.
		step_layout.removeViews(1, step_layout.getChildCount() - 1);
		for (int i = 0; i < list.size(); i++) {
			TextView textview = new TextView(mActivity);
			// Steps are numbered from 1, e.g. ["Wash","Boil"] gives "1 Wash" and "2 Boil".
			// setTextSize(18) is in scaled pixels.
			textview.setText((i+1) + " " + list.get(i));
			textview.setTextColor(Color.BLACK);
			textview.setTextSize(18);
			step_layout.addView(textview, params);
		}
	}
	
	/**
	 * Appends the separator after every element except the last. ["a","b","c"] with "," gives
	 * "a,b,c", and one element gives just that element. An empty list yields "", but the callers
	 * never pass one.
	 */
	private String constructList(ArrayList<String> list, String split) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size()-1) {
				sb.append(list.get(i));
			} else {
				sb.append(list.get(i) + split);
			}
		}
		return sb.toString();
	}
	
	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_retry:
				// The error layout is hidden before requesting again; the new request shows the
				// loading bar itself.
				common_load_exception.setVisibility(View.GONE);
				requestCookBookDetailTask();
				break;
			case R.id.header_back:
				// Back navigation is left to the host activity.
				mActivity.onBack();
				break;
			default:
				break;
			}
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
