/*
 * Shows the detail page of one food from a FoodDetailBean passed in the fragment arguments under
 * "foodDetailBean". onCreate keeps the host activity and reads the bean. onCreateView inflates the
 * layout once and hands back that same cached view on later calls. onViewCreated looks up the
 * views and, if a bean is present, fills five sections in turn: nutrition rows, the
 * suit/avoid/intro texts, effect entries, and the good-pairing and conflicting-pairing lists.
 * Apart from the suit/avoid/intro texts, these sections are built in code from TextViews and
 * nested LinearLayouts.
 */
package com.torveren.shahaoya.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.FoodDetailBean;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.FoodDetailActivity;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

public class FoodDetailFragment extends BaseFragment{
	/**
	 * Host activity cast to FoodDetailActivity; it serves as the Context for every TextView and
	 * LinearLayout built here and as the source of color resources.
	 */
	private FoodDetailActivity mActivity;
	/**
	 * Cached root view, kept across view recreation so the layout is inflated only once per
	 * fragment instance.
	 */
	private View mView;
	/**
	 * Stays null when no arguments were set or the key is absent, in which case initViews leaves
	 * the whole page unfilled.
	 */
	private FoodDetailBean foodDetailBean;
	private TextView tv_suit_content;
	private TextView tv_avoid_content;
	private TextView tv_intro_title;
	private TextView tv_intro_content;
	private RelativeLayout suit_layout;
	private RelativeLayout avoid_layout;
	private LinearLayout nutrition_layout;
	private LinearLayout effect_layout;
	private LinearLayout restraint_suit_layout;
	private LinearLayout restraint_avoid_layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means this fragment can only be hosted by FoodDetailActivity; any other host
		// throws ClassCastException here.
		mActivity = (FoodDetailActivity) getActivity();
		getParams();
	}
	
	private void getParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			foodDetailBean = (FoodDetailBean) bundle.getSerializable("foodDetailBean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates only on the first call; later calls return the same view, which may still sit
		// inside the container it was attached to before.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_food_detail, null);
		}
		// A view that still has a parent cannot be added to a new one, so the old parent is
		// emptied of its children before the cached view is returned.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// findViews must run before initViews because every init method writes to the fields it
		// assigns.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		tv_suit_content = (TextView) view.findViewById(R.id.tv_suit_content);
		tv_avoid_content = (TextView) view.findViewById(R.id.tv_avoid_content);
		tv_intro_title = (TextView) view.findViewById(R.id.tv_intro_title);
		tv_intro_content = (TextView) view.findViewById(R.id.tv_intro_content);
		suit_layout = (RelativeLayout) view.findViewById(R.id.suit_layout);
		avoid_layout = (RelativeLayout) view.findViewById(R.id.avoid_layout);
		nutrition_layout = (LinearLayout) view.findViewById(R.id.nutrition_layout);
		effect_layout = (LinearLayout) view.findViewById(R.id.effect_layout);
		restraint_suit_layout = (LinearLayout) view.findViewById(R.id.restraint_suit_layout);
		restraint_avoid_layout = (LinearLayout) view.findViewById(R.id.restraint_avoid_layout);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Without a bean none of the five sections is touched, so the layout shows its inflated
		// defaults.
		if (foodDetailBean != null) {
			initNutritionUI();
			initBasicUI();
			initEffectUI();
			initRestriantSuitUI();
			initRestriantAvoidUI();
		}
	}

	private void initNutritionUI() {
		// Clears earlier rows so that filling the reused view again does not add the same rows
		// twice.
		nutrition_layout.removeAllViews();
		if (foodDetailBean.nutritionList != null && foodDetailBean.nutritionList.size() > 0) {
			// One WRAP_CONTENT params object with margins 30, 10, 20, 10 pixels (left, top, right,
			// bottom) is shared by the section title and by both text views of every row.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutParams.setMargins(30, 10, 20, 10);
			TextView tv_title = new TextView(mActivity);
			tv_title.setText("营养价值 : ");
			tv_title.setTextColor(mActivity.getResources().getColor(R.color.color_orange));
			tv_title.setTextSize(18);
			nutrition_layout.addView(tv_title, layoutParams);

			// Each nutrition entry becomes one horizontal row: the name, then content and unit
			// joined by two spaces, so entries "12" and "g" would read "12  g".
			for (int i = 0; i < foodDetailBean.nutritionList.size(); i++) {
				LinearLayout linearLayout = new LinearLayout(mActivity);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				TextView tv_name = new TextView(mActivity);
				tv_name.setTextColor(mActivity.getResources().getColor(R.color.color_black));
				tv_name.setText(foodDetailBean.nutritionList.get(i).nf_name);
				tv_name.setTextSize(18);
				TextView tv_content = new TextView(mActivity);
				tv_content.setTextColor(mActivity.getResources().getColor(R.color.color_black));
				tv_content.setText(foodDetailBean.nutritionList.get(i).nf_cont + "  " + foodDetailBean.nutritionList.get(i).nf_unit);
				tv_content.setTextSize(18);
				// Each row spans the parent width with 20 pixel side margins and no vertical
				// margin; the vertical spacing comes from its children's shared params.
				LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				childParams.setMargins(20, 0, 20, 0);
				linearLayout.addView(tv_name, layoutParams);
				linearLayout.addView(tv_content, layoutParams);
				nutrition_layout.addView(linearLayout, childParams);
			}
		} else {
			// An empty or null nutrition list hides the whole container instead of showing a lone
			// title.
			nutrition_layout.setVisibility(View.GONE);
		}
	}
	
	private void initBasicUI() {
		// TextUtils.isEmpty is true for both null and "", so either case hides the whole suit row
		// rather than showing an empty label.
		if (TextUtils.isEmpty(foodDetailBean.f_suit)) {
			suit_layout.setVisibility(View.GONE);
		} else {
			tv_suit_content.setText(foodDetailBean.f_suit);
		}
		if (TextUtils.isEmpty(foodDetailBean.f_avoid)) {
			avoid_layout.setVisibility(View.GONE);
		} else {
			tv_avoid_content.setText(foodDetailBean.f_avoid);
		}
		tv_intro_title.setText(foodDetailBean.f_name + "的介绍");
		// When the description is empty the intro text keeps whatever the layout defines.
		if (!TextUtils.isEmpty(foodDetailBean.f_desc)) {
			tv_intro_content.setText(foodDetailBean.f_desc);
		}
	}
	
	private void initEffectUI() {
		effect_layout.removeAllViews();
		// A null or empty effect list leaves the cleared container empty but still visible.
		if(foodDetailBean.effectList == null || foodDetailBean.effectList.size()<=0){
			return;
		}
		for(int i=0;i<foodDetailBean.effectList.size();i++){
			// Fresh params per effect, shared by that effect's title and content, giving each a 20
			// pixel side margin and 5 pixel top gap.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutParams.setMargins(20, 5, 20, 0);
			TextView tv_title = new TextView(mActivity);
			tv_title.setTextColor(mActivity.getResources().getColor(R.color.color_orange));
			tv_title.setTextSize(18);
			tv_title.setText(foodDetailBean.effectList.get(i).ef_name);
			
			TextView tv_content = new TextView(mActivity);
			// Six leading spaces indent the first line of each effect's body text.
			tv_content.setText("      " + foodDetailBean.effectList.get(i).ef_content);
			tv_content.setTextColor(mActivity.getResources().getColor(R.color.color_dark_gray));
			tv_content.setTextSize(16);
			effect_layout.addView(tv_title, layoutParams);
			effect_layout.addView(tv_content, layoutParams);
		}
	}
	
	/**
	 * Builds a green "适宜搭配" heading followed by one "name: content" line per entry; with a null or
	 * empty list the cleared container stays empty.
	 */
	private void initRestriantSuitUI() {
		restraint_suit_layout.removeAllViews();
		if (foodDetailBean.suitList != null && foodDetailBean.suitList.size() > 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// A 50 pixel top margin separates this heading from the section above it.
			layoutParams.setMargins(20, 50, 20, 0);
			TextView tv_title = new TextView(mActivity);
			tv_title.setText("适宜搭配");
			tv_title.setTextColor(Color.GREEN);
			tv_title.setTextSize(18);
			restraint_suit_layout.addView(tv_title, layoutParams);
			for (int i = 0; i < foodDetailBean.suitList.size(); i++) {
				TextView tv_content = new TextView(mActivity);
				tv_content.setText(foodDetailBean.suitList.get(i).rf_name + ": " + foodDetailBean.suitList.get(i).rf_content);
				tv_content.setTextColor(mActivity.getResources().getColor(R.color.color_dark_gray));
				tv_content.setTextSize(16);
				// Each item gets its own copy of the params so that lowering the top margin to 5
				// does not change the heading's 50 pixel margin.
				layoutParams = new LinearLayout.LayoutParams(layoutParams);
				layoutParams.setMargins(20, 5, 20, 0);
				restraint_suit_layout.addView(tv_content, layoutParams);

			}
		}
	}

	/**
	 * Same construction as initRestriantSuitUI, but driven by avoidList under a red "食材相克"
	 * heading.
	 */
	private void initRestriantAvoidUI() {
		restraint_avoid_layout.removeAllViews();
		if (foodDetailBean.avoidList != null && foodDetailBean.avoidList.size() > 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutParams.setMargins(20, 50, 20, 0);
			TextView tv_title = new TextView(mActivity);
			tv_title.setText("食材相克");
			tv_title.setTextColor(Color.RED);
			tv_title.setTextSize(18);
			restraint_avoid_layout.addView(tv_title, layoutParams);
			for (int i = 0; i < foodDetailBean.avoidList.size(); i++) {
				TextView tv_content = new TextView(mActivity);
				tv_content.setText(foodDetailBean.avoidList.get(i).rf_name + ": " + foodDetailBean.avoidList.get(i).rf_content);
				tv_content.setTextColor(mActivity.getResources().getColor(R.color.color_dark_gray));
				tv_content.setTextSize(16);
				layoutParams = new LinearLayout.LayoutParams(layoutParams);
				layoutParams.setMargins(20, 5, 20, 0);
				restraint_avoid_layout.addView(tv_content, layoutParams);

			}
		}
	}
	/**
	 * Left empty because all content is filled in initViews from the bean read in onCreate.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	/**
	 * Returns null; this fragment names no fragment to navigate up to.
	 */
	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

}
