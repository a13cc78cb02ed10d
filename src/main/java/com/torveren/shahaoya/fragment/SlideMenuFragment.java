/*
 * Drives the side drawer menu: a header that shows the login state and a list of eight entries
 * that open other screens. onViewCreated looks up the widgets, attaches the click listeners and
 * builds the menu list, and onResume refreshes the header from GlobalConfig.mPersonalInfo each
 * time the fragment comes back to the front. Entries that need a login check
 * UserInfoController.isLogin() first; when logged out they open VipActivity with a request code.
 * onActivityResult then maps that code back to the entry that was tapped and runs its check again.
 * All navigation uses the activity captured in onCreate.
 */
package com.torveren.shahaoya.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.SlideMenuBean;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.AddressActivity;
import com.torveren.shahaoya.activity.CollectActivity;
import com.torveren.shahaoya.activity.CookBookActivity;
import com.torveren.shahaoya.activity.CouponsActivity;
import com.torveren.shahaoya.activity.FoodActivity;
import com.torveren.shahaoya.activity.MyCartActivity;
import com.torveren.shahaoya.activity.OrderBuyerActivity;
import com.torveren.shahaoya.activity.SellerActivity;
import com.torveren.shahaoya.activity.VipActivity;
import com.torveren.shahaoya.activity.WholesaleActivity;
import com.torveren.shahaoya.adapter.SlideMenuAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

import java.util.ArrayList;

/**
 * 侧拉菜单
 *
 */
public class SlideMenuFragment extends BaseFragment
{
	
	/**
	 * Host activity captured in onCreate; every Intent is built against it and the menu list reads
	 * its resources, so it must be set before the view steps or any click handler run.
	 */
	private Activity mActivity;
	
	private ImageView iv_face;
	private TextView tv_login_status;// 会员登录或者会员注销
	/**
	 * Menu entries built by intSlideMenu; their order is the position order that
	 * MyOnItemClickListener switches on.
	 */
	private ArrayList<SlideMenuBean> menuList;
	private SlideMenuAdapter adapter;
	private TextView tv_buyer, tv_seller, tv_nickname;
	private RelativeLayout account_login_layout;
	private ListView slidemenu_listview;
	public static final String TAG = "SlideMenuFragment";
	/**
	 * Inflated once and returned again by later onCreateView calls, so the same widget instances
	 * are reused when the view is recreated.
	 */
	private View mView;
	
	/**
	 * Request codes handed to VipActivity when a gated screen is opened while logged out;
	 * onActivityResult maps each one back to the screen that was asked for, so each value must
	 * stay distinct.
	 */
	public static final int ADDRESS_CODE = 111;
	public static final int ORDER_CODE = 222;
	public static final int SELL_CODE = 333;
	public static final int COUPONS_CODE = 444;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		Log.i(TAG, "onCreate");
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Log.i(TAG, "onCreateView");
		if (mView == null)
		{
			mView = inflater.inflate(R.layout.fragment_slidemenu,
					container, false);
		}
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Log.i(TAG, "onViewCreated");
		
		// findViews fills the widget fields that initViews and initData use, so it has to run
		// first.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		Log.i(TAG, "initData");
		
		menuList = intSlideMenu(mActivity);
		adapter = new SlideMenuAdapter(mActivity, menuList);
		slidemenu_listview.setAdapter(adapter);
		
	}
	
	private void showVipInfo()
	{
		// Logged in with user info shows the profile; logged in without user info leaves the
		// header unchanged; any other status resets it to the placeholder texts and icon.
		if (GlobalConfig.mPersonalInfo.getUserStatus() == PersonalInfo.USER_STATUS.LOGIN)
		{
			if (GlobalConfig.mPersonalInfo.getUserInfo() != null)
			{
				tv_login_status.setText("已登录");
				tv_nickname.setText(GlobalConfig.mPersonalInfo.getUserInfo().intro);
				// A non-empty picture URL is loaded as a round image; otherwise the default face
				// depends on gender, with "0" choosing the female icon and any other value the
				// male one.
				if (!TextUtils.isEmpty(GlobalConfig.mPersonalInfo.getUserInfo().pic))
				{
					ImageLogic.loadRundImage(GlobalConfig.mPersonalInfo
							.getUserInfo().pic, iv_face);
				}
				else
				{
					iv_face.setImageResource(R.drawable.vip_face_icon);
					if (GlobalConfig.mPersonalInfo.getUserInfo().gender.equals("0"))
					{
						iv_face.setImageResource(R.drawable.default_female);
					}
					else
					{
						iv_face.setImageResource(R.drawable.default_male);
					}
				}
				
			}
			
		}
		else
		{
			iv_face.setImageResource(R.drawable.vip_face_icon);
			tv_login_status.setText("未登录");
			tv_nickname.setText("用户昵称");
		}
	}
	
	@Override
	public void onDestroy()
	{
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView()
	{
		Log.i(TAG, "onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onPause()
	{
		Log.i(TAG, "onPause");
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		Log.i(TAG, "onResume");
		// Runs on every resume, so the header also picks up a login that completed in VipActivity.
		showVipInfo();
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		Log.i(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart()
	{
		Log.i(TAG, "onStart");
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		Log.i(TAG, "onStop");
		super.onStop();
	}
	
	@Override
	protected void findViews(View view)
	{
		Log.i(TAG, "findViews");
		// Lookups go through mView, which onCreateView has already set by the time onViewCreated
		// calls this.
		slidemenu_listview = (ListView) mView
				.findViewById(R.id.slidemenu_listview);
		iv_face = (ImageView) mView.findViewById(R.id.iv_face);
		tv_login_status = (TextView) mView.findViewById(R.id.tv_login_status);
		tv_nickname = (TextView) mView.findViewById(R.id.tv_nickname);
		account_login_layout = (RelativeLayout) mView
				.findViewById(R.id.account_login_layout);
		tv_buyer = (TextView) mView.findViewById(R.id.tv_buyer);
		tv_seller = (TextView) mView.findViewById(R.id.tv_seller);
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		Log.i(TAG, "initViews");
		
		// All three header views use the same listener class, which dispatches on the clicked
		// view's id.
		account_login_layout.setOnClickListener(new MyOnClickListener());
		tv_buyer.setOnClickListener(new MyOnClickListener());
		tv_seller.setOnClickListener(new MyOnClickListener());
		slidemenu_listview.setOnItemClickListener(new MyOnItemClickListener());
		
	}
	
	class MyOnClickListener implements View.OnClickListener
	{
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.account_login_layout:
					toVipActivity();
					break;
				case R.id.tv_buyer:
					toOrderActivity();
					break;
				case R.id.tv_seller:
					toSellerActivity();
					break;
				default:
					break;
			}
		}
		
	}
	
	/**
	 * 卖家登录跳转
	 */
	private void toSellerActivity()
	{
		
		// Logged-in users go straight to the seller screen; otherwise login opens with SELL_CODE,
		// and onActivityResult calls this method again afterwards.
		if (UserInfoController.isLogin())
		{
			Intent intent = new Intent();
			intent.setClass(mActivity, SellerActivity.class);
			mActivity.startActivity(intent);
		}
		else
		{
			toVipActivity(SELL_CODE);
		}
		
	}
	
	private void toCouponsActivity()
	{
		if (UserInfoController.isLogin())
		{
			Intent intent = new Intent();
			Bundle bundle=new Bundle();
			bundle.putBoolean("isMenu", true);
			intent.putExtras(bundle);
			intent.setClass(mActivity, CouponsActivity.class);
			mActivity.startActivity(intent);
		}
		else
		{
			// COUPONS_CODE makes onActivityResult reopen coupons once login returns.
			toVipActivity(COUPONS_CODE);
		}
	}
	
	/**
	 * 订单页面跳转
	 */
	private void toOrderActivity()
	{
		if (UserInfoController.isLogin())
		{
			Intent intent = new Intent();
			Bundle bundle=new Bundle();
			bundle.putBoolean("isSeller", false);
			intent.putExtras(bundle);
			intent.setClass(mActivity, OrderBuyerActivity.class);
			mActivity.startActivity(intent);
		}
		else
		{
			// Example: tapping the buyer label while logged out opens VipActivity with 222; when
			// it returns with an Intent, onActivityResult calls this method again, which now opens
			// the order list if the login succeeded or login again if not.
			toVipActivity(ORDER_CODE);
		}
		
	}
	
	private void toAddressActivity()
	{
		if (UserInfoController.isLogin())
		{
			Intent intent = new Intent();
			intent.setClass(mActivity, AddressActivity.class);
			mActivity.startActivity(intent);
		}
		else
		{
			toVipActivity(ADDRESS_CODE);
		}
		
	}
	
	/**
	 * Plain login screen with no result expected, used by the header's login area.
	 */
	private void toVipActivity()
	{
		Intent intent = new Intent();
		intent.setClass(mActivity, VipActivity.class);
		mActivity.startActivity(intent);
	}
	
	private void toVipActivity(int requestCode)
	{
		Intent intent = new Intent();
		Bundle bundle=new Bundle();
		bundle.putBoolean("isBack", true);
		intent.putExtras(bundle);
		intent.setClass(mActivity, VipActivity.class);
		// Started from the fragment rather than the activity so that the result is delivered to
		// this fragment's onActivityResult with the same request code.
		startActivityForResult(intent, requestCode);
	}
	
	private void toCollectActivity(){
		Intent collect = new Intent();
		collect.setClass(mActivity, CollectActivity.class);
		mActivity.startActivity(collect);
	}
	
	private void toWholesaleActivity(){
		Intent intent = new Intent();
		intent.setClass(mActivity, WholesaleActivity.class);
		mActivity.startActivity(intent);
	}
	
	private void toCookBookActivity(){
		Intent intent = new Intent();
		intent.setClass(mActivity, CookBookActivity.class);
		mActivity.startActivity(intent);
	}
	
	private void toFoodActivity(){
		Intent intent = new Intent();
		intent.setClass(mActivity, FoodActivity.class);
		mActivity.startActivity(intent);
	}
	
	private void toMyCartActivity(){
		Intent intent = new Intent();
		Bundle bundle=new Bundle();
		bundle.putBoolean("fromCart", true);
		intent.putExtras(bundle);
		intent.setClass(mActivity, MyCartActivity.class);
		mActivity.startActivity(intent);
	}
	
	class MyOnItemClickListener implements AdapterView.OnItemClickListener
	{
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3)
		{
			// Positions follow the slide_menu string array order built in intSlideMenu: 0 cart, 1
			// coupons, 2 orders, 3 addresses, 4 collection, 5 food, 6 cookbook, 7 wholesale.
			switch (position)
			{
				case 0:
					toMyCartActivity();
					break;
				case 1:
					toCouponsActivity();
					break;
				case 2:
					toOrderActivity();
					break;
				case 3:
					toAddressActivity();
					break;
				case 4:
					toCollectActivity();
					break;
				case 5:
					toFoodActivity();
					break;
				case 6:
					toCookBookActivity();
					break;
				case 7:
					toWholesaleActivity();
					break;
				default:
					break;
			}
		}
		
	}
	
	@Override
	public boolean isSingleton()
	{
		return false;
	}
	
	@Override
	protected FragmentInfo getNavigtionUpToFragment()
	{
		return null;
	}
	
	public ArrayList<SlideMenuBean> intSlideMenu(Context context)
	{
		// Icons in menu position order; index 1 is slidemenu_10, which pairs with the coupons
		// entry at position 1.
		int[] imgId =
				{ R.drawable.slidemenu_1, R.drawable.slidemenu_10,
						R.drawable.slidemenu_2, R.drawable.slidemenu_3,
						R.drawable.slidemenu_7, R.drawable.slidemenu_4,
						R.drawable.slidemenu_5, R.drawable.slidemenu_6 };
		String[] strArray = context.getResources().getStringArray(
				R.array.slide_menu);
		
		ArrayList<SlideMenuBean> menuList = new ArrayList<SlideMenuBean>();
		SlideMenuBean slideMenuBean = null;
		// Entry i takes the i-th string and the i-th icon, so slide_menu may hold at most eight
		// strings, the length of imgId; a longer array would index past it and throw.
		for (int i = 0; i < strArray.length; i++)
		{
			slideMenuBean = new SlideMenuBean();
			slideMenuBean.setId(imgId[i]);
			slideMenuBean.setMsg(strArray[i]);
			menuList.add(slideMenuBean);
		}
		return menuList;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A return from VipActivity without an Intent stops here, so the gated screen is not
		// retried.
		if (data == null)
		{
			Log.i(TAG, "slidemenu onActivityResult intent = null");
			return;
		}
		// Replays the method that started the login; each of these checks isLogin again before
		// opening its screen.
		switch (requestCode)
		{
			case ADDRESS_CODE:
				toAddressActivity();
				break;
			case ORDER_CODE:
				toOrderActivity();
				break;
			case SELL_CODE:
				toSellerActivity();
				break;
			case COUPONS_CODE:
				toCouponsActivity();
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
