/*
 * Loads food categories from the server and shows each as a row with a title, an image and a grid
 * of its subcategory names. Tapping a subcategory has the host FoodActivity replace this fragment
 * with FoodSubClassInfoFragment, passing the subcategory's key and name. onCreate shows the
 * loading bar, initData starts the request from onViewCreated, and both callbacks close the bar. A
 * network error shows an error layout whose retry text hides it, shows the bar again and repeats
 * the request.
 */
package com.torveren.shahaoya.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.FoodClassResponse;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.FoodActivity;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 食材分类页面
 * 
 */
public class FoodClassInfoFragmentNew extends BaseFragment{

	private ListView lv_expandable;
	private FoodActivity mActivity;
	private ImageView header_back;
	private TextView header_title;
	private LoadingController loadingController;
	private View mView;
	private String sc_key, sc_name;//跳转到食材展示页需要的参数
	private MyAdapter myAdapter;
	private RelativeLayout common_load_exception;
	private TextView tv_retry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (FoodActivity) getActivity();
		loadingController = LoadingController.getInstance();
		loadingController.showLoadingBar(mActivity, "加载数据");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is reused; if it is still attached to an old parent, that parent's
		// children are removed before it is returned.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_food_cate_new, null);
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
		lv_expandable = (ListView) view.findViewById(R.id.lv_expandable);
		header_back = (ImageView) view.findViewById(R.id.header_back);
		header_title = (TextView) view.findViewById(R.id.header_title);
		common_load_exception = (RelativeLayout) view.findViewById(R.id.common_load_exception);
		tv_retry = (TextView) view.findViewById(R.id.tv_retry);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_back.setOnClickListener(new MyClickListener());
		tv_retry.setOnClickListener(new MyClickListener());
		header_title.setText("食材搜索");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Runs on each onViewCreated, so the categories are requested again every time the view is
		// created.
		getFoodCateTask();
	}
	
	private void getFoodCateTask() {
		RequestCenter.getFoodClassInfoTask(mActivity,
				new Response.Listener<FoodClassResponse>() {

					@Override
					public void onResponse(FoodClassResponse foodClassResponse,
							boolean cache) {
						// Only "S0002" fills the list; a null response or other code just closes
						// the bar, leaving the list as it was and showing no message.
						if (foodClassResponse != null) {
							if (foodClassResponse.code.equals("S0002")) {
								refreshUI(foodClassResponse);
							}
						} 
						loadingController.dismissLoadingBar();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						loadingController.dismissLoadingBar();
						// The error layout stays visible until the retry text is tapped.
						common_load_exception.setVisibility(View.VISIBLE);
					}

				});
	}
	
	private void refreshUI(FoodClassResponse foodClassResponse) {
		myAdapter = new MyAdapter(mActivity, foodClassResponse);
		lv_expandable.setAdapter(myAdapter);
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
				// The bar is shown again because both request callbacks close it.
				loadingController.showLoadingBar(mActivity, "加载数据");
				getFoodCateTask();
				break;
			}
		}

	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	 /**
	  * Rows are the categories in response.foodClassList; getCount is 0 when the response is null,
	  * so getView, which reads the response without checks, is never reached in that case.
	  */
	 class MyAdapter extends BaseAdapter {

	  private FoodClassResponse response;
	  private LayoutInflater mLayoutInflater;
	  private Context context;

	  MyAdapter(Context context, FoodClassResponse response) {
	   this.response = response;
	   this.context = context;
	   mLayoutInflater = LayoutInflater.from(context);
	  }

	  @Override
	  public int getCount() {
	   return response != null ? response.foodClassList.size() : 0;
	  }

	  @Override
	  public Object getItem(int position) {
	   return response != null ? response.foodClassList.get(position) : null;
	  }

	  @Override
	  public long getItemId(int position) {
	   // The id is simply the row position.
	   return response != null ? position : 0;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	   Holder holder;
	   // Each new row has its views found once and stored in its tag; recycled rows read them back
	   // instead of searching again.
	   if (convertView == null) {
	    holder = new Holder();
	    convertView = mLayoutInflater.inflate(R.layout.food_lv_first_level,
	      null);
	    holder.gridview = (GridView) convertView.findViewById(R.id.gridview);
	    holder.title = (TextView) convertView.findViewById(R.id.title);
	    holder.iv_title = (ImageView) convertView.findViewById(R.id.iv_title);
	    convertView.setTag(holder);
	   } else {
	    holder = (Holder) convertView.getTag();
	   }
	   holder.title.setText(response.foodClassList.get(position).c_name);
	   ImageLogic.loadImage(response.foodClassList.get(position).c_img, holder.iv_title);
	   // One map per subcategory, keyed "sc_name", which SimpleAdapter binds to tv_subtitle; a
	   // category with three subcategories gives three grid cells.
	   List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	   for (int i = 0; i < response.foodClassList.get(position).foodSubClassList
	     .size(); i++) {
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("sc_name",
	      response.foodClassList.get(position).foodSubClassList.
	      get(i).sc_name);
	    listItems.add(map);
	   }
	   SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,
	     R.layout.food_gv_second_level, new String[] { "sc_name" },
	     new int[] { R.id.tv_subtitle });
	   holder.gridview.setAdapter(simpleAdapter);
	   // The listener is set again on each bind, so a recycled grid reports the category row it
	   // now shows.
	   holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
	      int childPosition, long id) {
	     jumpToFoodSubClassFragment(position, childPosition);
	    }

	   });
	   return convertView;
	  }

	  /**
	   * parent is the category row and child the grid cell; the subcategory's key and name go to
	   * the next fragment as arguments under "sc_key" and "sc_name".
	   */
	  private void jumpToFoodSubClassFragment(int parent, int child) {
	   String sc_key = response.foodClassList.get(parent).foodSubClassList.get(child).sc_key;
	   String sc_name = response.foodClassList.get(parent).foodSubClassList.get(child).sc_name;
	   Bundle bundle = new Bundle();
	   bundle.putString("sc_key", sc_key);
	   bundle.putString("sc_name", sc_name);
	   mActivity.replaceFragment(FoodSubClassInfoFragment.class,
	     "FoodListFragment", bundle);
	  }
	  
	  /**
	   * Caches a row's grid, title and image views.
	   */
	  class Holder {
	   public GridView gridview;
	   public TextView title;
	   public ImageView iv_title;
	  }

	 }
	 
	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

}
