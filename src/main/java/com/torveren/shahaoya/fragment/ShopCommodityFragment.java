/*
 * Lists a shop's commodity categories and the commodities of the selected one, keeps a cart of
 * chosen commodities with a running total, and hands the cart to the cart screen. Creation reads
 * shopId and agent_fee from the arguments. Once the view exists, the categories are requested and
 * the first category's commodities are shown. Quantity changes come back as handler messages that
 * update myCartList and the total. The purchase button checks that total against the minimum the
 * activity holds, then records the cart and opens the cart screen.
 */
package com.torveren.shahaoya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.CartBean;
import com.torveren.billbean.bean.Commodity;
import com.torveren.billbean.bean.CommodityCategory;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.ShopCartActivity;
import com.torveren.shahaoya.activity.ShopCommodityActivity;
import com.torveren.shahaoya.adapter.CommodityAdapter;
import com.torveren.shahaoya.adapter.CommodityCategoryAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.common.CartHelper;
import com.torveren.shahaoya.view.LoadingController;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopCommodityFragment extends BaseFragment
{
	public static final String TAG = "ShopCommodityFragment";

	private View mView;

	private ListView lv_category;
	private ListView lv_fruit;
	private TextView tv_total_price;
	private TextView tv_purchase;
	private RelativeLayout common_load_exception;
	private TextView tv_retry;
	private ShopCommodityActivity mActivity;
	private Commodity mCommodity;
	/**
	 * Total from the last refreshPrice run; toPurchase compares it with the activity's minimum
	 * price.
	 */
	private double mSum = 0;
	private ArrayList<String> categoryList;
	private CommodityCategoryAdapter commodityCategoryAdapter;
	/**
	 * Categories from the last successful request; the category click listener indexes it by list
	 * position, so it must keep the order used to build the adapter.
	 */
	private ArrayList<CommodityCategory> commodityCategoryList;
	private String shopId;
	/**
	 * Name of the selected category, copied into the CartBean at purchase.
	 */
	private String cateName;
	private SharedPreferencesHelper spHelper;
	private LoadingController loadingController;
	/**
	 * Holds one entry per commodity id, only for amounts above zero, kept by addToCart.
	 */
	private ArrayList<Commodity> myCartList = new ArrayList<Commodity>();
	private RelativeLayout shop_layout;
	private CommodityAdapter commodityAdapter;
	private String agent_fee;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mActivity = ((ShopCommodityActivity) getActivity());
		this.spHelper = SharedPreferencesHelper.getInstance(this.mActivity);
		this.loadingController = LoadingController.getInstance();
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			this.shopId = bundle.getString("shopId");
			this.agent_fee = bundle.getString("agent_fee");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is inflated once and reused when the fragment's view is created again. If it is
		// still attached to an earlier parent it is detached first, since a view can have only one
		// parent and adding it again would throw.
		if (mView == null)
		{
			this.mView = inflater.inflate(R.layout.fragment_shop_commodity, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null)
		{
			parent.removeAllViewsInLayout();
		}

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Views are found before listeners are set on them, and the request runs last so its
		// callbacks find the views ready.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void findViews(View view)
	{
		this.lv_category = ((ListView) this.mActivity.findViewById(R.id.lv_category));
		this.lv_fruit = ((ListView) this.mActivity.findViewById(R.id.lv_fruit));
		this.tv_total_price = ((TextView) this.mActivity.findViewById(R.id.tv_total_price));
		this.tv_purchase = ((TextView) this.mActivity.findViewById(R.id.tv_purchase));
		this.common_load_exception = ((RelativeLayout) this.mActivity.findViewById(R.id.common_load_exception));
		this.tv_retry = ((TextView) this.mActivity.findViewById(R.id.tv_retry));
		this.shop_layout = ((RelativeLayout) this.mActivity.findViewById(R.id.shop_layout));
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.lv_category.setOnItemClickListener(new CategoryItemClickListener());
		this.tv_purchase.setOnClickListener(new MyOnClickListener());
		this.tv_retry.setOnClickListener(new MyOnClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		requestCommodityTask();
	}

	private void requestCommodityTask()
	{
		// On success with a non-null list the categories are shown; on failure the error layout
		// appears, and its retry button hides it and calls this again. The loading bar is
		// dismissed in both cases.
		this.loadingController.showLoadingBar(this.mActivity, "加载数据");
		RequestCenter.getCommodityCategoryTask(this.mActivity, this.shopId,
				new Response.Listener<ArrayList<CommodityCategory>>()
				{
					@Override
					public void onResponse(ArrayList<CommodityCategory> response, boolean fromCache)
					{
						if (response != null)
						{
							commodityCategoryList = response;
							refreshCategoryUI(commodityCategoryList);
						}
						loadingController.dismissLoadingBar();
					}

					@Override
					public void onErrorResponse(VolleyError error)
					{
						loadingController.dismissLoadingBar();
						common_load_exception.setVisibility(View.VISIBLE);

					}
				});

	}

	private void refreshCategoryUI(ArrayList<CommodityCategory> response)
	{
		if (response != null && response.size() > 0)
		{
			this.categoryList = new ArrayList<String>();
			for (int i = 0; i < response.size(); i++)
			{
				this.categoryList.add(response.get(i).getCate_name());
			}
			this.commodityCategoryAdapter = new CommodityCategoryAdapter(this.mActivity, this.categoryList);
			this.commodityCategoryAdapter.setSelectedPosition(0);
			this.lv_category.setAdapter(this.commodityCategoryAdapter);
			// An empty list leaves the page as it is. The first category starts selected, and its
			// commodities are shown.
			cateName = response.get(0).getCate_name();
			refreshDetailUI(response.get(0).getCommodityList());
		}
	}

	/**
	 * The CommodityAdapter built in refreshDetailUI receives this handler; a message with what 1
	 * must carry the changed Commodity in obj.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				ShopCommodityFragment.this.mCommodity = ((Commodity) msg.obj);
				addToCart(mCommodity);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The entry with the same id is removed first, so the new object replaces it, and an amount of
	 * zero just takes the commodity out. Example: id "7" in the cart with amount 2, then a message
	 * with amount 0, leaves no id "7", and the total drops by twice its price.
	 */
	private void addToCart(Commodity mCommodity)
	{
		for (int i = 0; i < this.myCartList.size(); i++)
		{
			if (this.myCartList.get(i).getId().equals(mCommodity.getId()))
			{
				this.myCartList.remove(i);
			}
		}
		if (mCommodity.amount > 0)
		{
			this.myCartList.add(mCommodity);
		}
		refreshPrice(this.myCartList);
	}

	private void refreshPrice(ArrayList<Commodity> cartList)
	{
		// Each price string is parsed and multiplied by its amount. Example: prices "2.5" x2 and
		// "3" x1 give 8.0, shown as "8元"; "#.#" keeps at most one decimal, so 7.25 shows as "7.2".
		float sum = 0.0F;

		for (int i = 0; i < cartList.size(); i++)
		{
			int amount = cartList.get(i).amount;
			sum += Float.parseFloat(cartList.get(i).getPrice()) * amount;
			Log.i("appdev", i + ">>>" + cartList.get(i).getPrice() + ">>>" + amount);
		}
		this.mSum = sum;
		DecimalFormat df = new DecimalFormat("#.#");
		this.tv_total_price.setText(df.format(sum) + "元");
		if (this.mSum > 0)
		{
			tv_purchase.setBackgroundResource(R.drawable.common_corner_button_bg_green);
		}
	}

	private void refreshDetailUI(ArrayList<Commodity> commodityList)
	{
		// A new adapter is built for each category shown, each with the same handler, so quantity
		// messages from any category reach the one cart.
		this.commodityAdapter = new CommodityAdapter(this.mActivity, commodityList, this.handler);
		this.lv_fruit.setAdapter(this.commodityAdapter);
		this.commodityAdapter.notifyDataSetChanged();
		// The page content becomes visible only once some category's commodities have been shown.
		shop_layout.setVisibility(View.VISIBLE);
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment()
	{
		return null;
	}

	class CategoryItemClickListener implements AdapterView.OnItemClickListener
	{
		CategoryItemClickListener()
		{
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// position indexes both the adapter's name list and commodityCategoryList, which
			// refreshCategoryUI built in the same order.
			commodityCategoryAdapter.setSelectedPosition(position);
			commodityCategoryAdapter.notifyDataSetInvalidated();
			cateName = commodityCategoryList.get(position).getCate_name();
			refreshDetailUI(commodityCategoryList.get(position).getCommodityList());
		}
	}

	class MyOnClickListener implements View.OnClickListener
	{
		MyOnClickListener()
		{
		}

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.tv_purchase:
				toPurchase();
				break;
			case R.id.tv_retry:
				common_load_exception.setVisibility(View.GONE);
				requestCommodityTask();
				break;

			default:
				break;
			}

		}
	}

	private void toPurchase()
	{

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		CartBean mCartBean = new CartBean();
		mCartBean.commodityList = this.myCartList;
		mCartBean.cateName = this.cateName;
		mCartBean.shopId = this.shopId;		
		mCartBean.agent_fee = this.agent_fee;
		// A cart counts as batch when its first item's title starts with "(批)"; a batch cart
		// reaches the minimum check even with a zero total.
		boolean isBatch = false;
		if (this.myCartList != null && this.myCartList.size() > 0)
		{
			String title = this.myCartList.get(0).title;
			if(title!=null&&title.startsWith("(批)"))
			{
				isBatch = true;
			}
			  
			if (isBatch || this.mSum != 0)
			{
				// The minimum is set by ShopIntroFragment from the merchant price. Example:
				// minimum 20 and total 15 show the toast; total 25 records the cart and opens
				// ShopCartActivity with it under "cartBean".
				if (this.mSum < this.mActivity.getPrice())
				{
					ToastHelper.AlertMessageInBottom(this.mActivity, "未满起送价 " + this.mActivity.getPrice() + "￥");
				} else
				{
					updateCart(mCartBean);
					bundle.putSerializable("cartBean", mCartBean);
					intent.putExtras(bundle);
					intent.setClass(this.mActivity, ShopCartActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.mActivity.startActivity(intent);
				}
			} else
			{
				ToastHelper.AlertMessageInBottom(this.mActivity, "购物车不能为空");
			}
		} else
		{
			ToastHelper.AlertMessageInBottom(this.mActivity, "购物车不能为空");
		}

	}

	private void updateCart(CartBean mCartBean)
	{
		// The shopId stored in shared preferences picks the path: none stored uses the first-time
		// operation, the same shop uses the same-shop one, and another shop uses the
		// different-shop one.
		String tempId = spHelper.getStringValue("shopId");
		if (!TextUtils.isEmpty(tempId))
		{
			if (tempId.equals(shopId))
			{
				CartHelper.purchaseSameShopOperation(mActivity, mCartBean);
			} else
			{
				CartHelper.purchaseDiffShopOperation(mActivity, mCartBean);
			}
		} else
		{
			CartHelper.purchaseFirstTimeOperation(mActivity, mCartBean);
		}
	}

}
