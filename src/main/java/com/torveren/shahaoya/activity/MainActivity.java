/*
 * Shows the app's main screen: a list of merchant categories fetched for the longitude and
 * latitude stored in preferences, hosted inside a left sliding menu. onCreate shows a loading bar,
 * registers for push, builds the sliding menu, finds views, sets listeners and requests data;
 * unless location is switched off it also asks for a location fix and requests again on either
 * outcome. Each request path dismisses the loading bar and shows the list, an empty-shop view, an
 * error view with retry, or a no-network view. The isJump flag, set before opening the location
 * screen or Wi-Fi settings, makes onResume reload the list on return, and Back must be pressed
 * twice within two seconds to exit.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.MerchantCategory;
import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.loc.LocationCallback;
import com.torveren.billbean.loc.SHYLocation;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.stat.UmengFeedback;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.billbean.stat.UmengUpdate;
import com.torveren.billbean.utils.Networkhelper;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.adapter.MerchantCategoryAdapter;
import com.torveren.shahaoya.fragment.SlideMenuFragment;
import com.torveren.shahaoya.view.LoadingController;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.ArrayList;

public class MainActivity extends SlidingFragmentActivity {

	final static public String TAG = "MainActivity";

	private ImageView header_back;
	private TextView header_title;
	private ListView lv_merchant_category;
	private MerchantCategoryAdapter merchantCategoryAdapter;
	/**
	 * Time in milliseconds of the last Back press that showed the exit hint; it starts at 0, so
	 * the first press always shows the hint.
	 */
	private long mExitTime;
	private TextView header_location;
	private Context context;
	/**
	 * The last list delivered by the request; item clicks index into it by position, so it must be
	 * the same list the current adapter was built from.
	 */
	private ArrayList<MerchantCategory> merchantCategoryList;
	private LoadingController loadingController;
	/**
	 * Set true only before leaving for the location screen or Wi-Fi settings; onResume reads and
	 * clears it to trigger one reload.
	 */
	private boolean isJump = false;
	// 加载异常view
	private RelativeLayout common_load_exception;
	private TextView tv_retry;

	// 任意一个商品店铺都没有的时候展示的布局
	private RelativeLayout common_no_shop_view;

	private TextView tv_switch_address;
	private SharedPreferencesHelper spHelper;

	private RelativeLayout common_loading_no_network;
	private TextView tv_set_network;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before any content view is set, which happens
		// later in initSlidingMenu.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		loadingController = LoadingController.getInstance();
		// Every outcome below, whether response, error, no network or a location exception,
		// dismisses this loading bar.
		loadingController.showLoadingBar(this, "加载数据");
		// 初始化本地化对象
		spHelper = SharedPreferencesHelper.getInstance(context);
		// 初始化更新
		UmengUpdate.update(context);
		// 反馈
		UmengFeedback.rapidReply(context);

		// 初始化信鸽
		initXG();
		// 初始化侧滑菜单栏
		initSlidingMenu();
		// 初始化
		initView();
		// 设置监听器
		setListener();
		// 初始化数据
		initData();

		// initData has already sent one request above. With location on, another request follows
		// once the location callback fires, and with location off initData runs a second time
		// directly.
		boolean clostLocation = spHelper.getBooleanValue("CLOSE_LOCATION");
		// 如果开启定位(开启定位才能获取位置信息,才能对本地化有用)
		if (!clostLocation) {
			Log.i(TAG, "开启location");
			// 如果网络连接成功,则请求定位
			if (Networkhelper.isNetworkConnected(context)) {
				// 初始化定位
				initLocation();
			} else {
				// 如果没有网络连接,则取消加载提示框,显示没有网络布局
				loadingController.dismissLoadingBar();
				common_loading_no_network.setVisibility(View.VISIBLE);
			}
		} else {// 如果没有开启定位
			Log.i(TAG, "不开启location");
			initData();
		}
	}

	// 初始化定位
	private void initLocation() {
		try {
			// Both success and failure call initData, so the list still loads without a fix, using
			// whatever coordinates are already stored in preferences.
			SHYLocation.getInstance(this).getLocation(new LocationCallback() {

				@Override
				public void onSuccess() {
					Log.i(TAG, "开启location>>>onSuccess");
					initData();
				}

				@Override
				public void onFailed() {
					Log.i(TAG, "开启location>>>onFailed");
					initData();
				}
			});
		} catch (Exception e) {
			// Any exception thrown while starting the location lookup is shown as the no-network
			// layout.
			loadingController.dismissLoadingBar();
			common_loading_no_network.setVisibility(View.VISIBLE);
		}
	}

	// 初始化信鸽
	private void initXG() {
		XGPushConfig.enableDebug(this, true);

		UserInfo userInfo = GlobalConfig.mPersonalInfo.getUserInfo();

		// Registration needs a logged-in user id. The account is registered as "cbbapp" followed
		// by the id, so id 42 gives "cbbapp42". With no user or an empty id, neither registration
		// nor the push service start happens.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.id)) {
			Context context = getApplicationContext();
			// 前缀 cbbapp
			XGPushManager.registerPush(context, "cbbapp" + userInfo.id);
			Log.i(TAG, "userInfo.id = " + userInfo.id);
			Intent service = new Intent(context, XGPushService.class);
			context.startService(service);
		}

	}

	private void initSlidingMenu() {
		// customize the SlidingMenu
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		// These layouts must be set before initView, whose findViewById calls look up views inside
		// them. The menu fragment is then placed into left_content_id of the behind view.
		setContentView(R.layout.activity_main);
		setBehindContentView(R.layout.slidemenu_container);
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		SlideMenuFragment mFrag = new SlideMenuFragment();
		t.replace(R.id.left_content_id, mFrag);
		t.commit();
	}

	private void initView() {

		header_back = (ImageView) findViewById(R.id.header_back);
		header_title = (TextView) findViewById(R.id.header_title);

		lv_merchant_category = (ListView) findViewById(R.id.lv_market_container);

		header_location = (TextView) findViewById(R.id.header_location);

		common_load_exception = (RelativeLayout) findViewById(R.id.common_load_exception);
		tv_retry = (TextView) findViewById(R.id.tv_retry);

		common_no_shop_view = (RelativeLayout) findViewById(R.id.common_no_shop_view);

		tv_switch_address = (TextView) findViewById(R.id.tv_switch_address);

		common_loading_no_network = (RelativeLayout) findViewById(R.id.common_loading_no_network);
		tv_set_network = (TextView) findViewById(R.id.tv_set_network);

	}

	private void setListener() {
		header_back.setOnClickListener(new MySetOnClickListener());
		header_location.setOnClickListener(new MySetOnClickListener());
		lv_merchant_category.setOnItemClickListener(new OnItemClickListener());
		// tv_switch_address is not wired here; it gets its listener in refreshUI, only when the
		// list comes back empty.
		tv_retry.setOnClickListener(new MySetOnClickListener());
		tv_set_network.setOnClickListener(new MySetOnClickListener());

	}

	private void initData() {
		// 如果网络连接可用,则请求加载数据到界面上
		if (Networkhelper.isNetworkConnected(context)) {
			requestMerchantCategoryTask();
		} else {// 如果没有网络连接,则显示没有网络的布局
			// 取消加载提示
			loadingController.dismissLoadingBar();
			// 显示没有网络的提示布局
			common_loading_no_network.setVisibility(View.VISIBLE);
		}
	}

	private void requestMerchantCategoryTask() {

		// Coordinates and address are read from preferences on each call, so a location changed on
		// another screen is used by the next request.
		String longti = spHelper.getLongti();
		String lati = spHelper.getLati();

		String address = spHelper.getAddress();
		// 设置头部标题为当前城市位置
		if (!TextUtils.isEmpty(address)) {
			try {
				// 防止地址过长,截取
				if(address.length()>10){
					address = address.substring(0,10);
				}
				header_title.setText(address);
			} catch (Exception e) {
			}
		}

		RequestCenter.getMerchantListTask(context, longti, lati,
				new Response.Listener<ArrayList<MerchantCategory>>() {

					@Override
					public void onResponse(
							ArrayList<MerchantCategory> response,
							boolean isFromCacheData) {

						// isFromCacheData is not checked, so cached and network responses are
						// handled the same way.
						loadingController.dismissLoadingBar();

						merchantCategoryList = response;
						refreshUI(merchantCategoryList);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						loadingController.dismissLoadingBar();
						// The error view carries the retry button, which hides it and sends the
						// request again.
						common_load_exception.setVisibility(View.VISIBLE);

					}
				});
	}

	private void refreshUI(ArrayList<MerchantCategory> response) {

		// A null or empty response hides the list and shows the no-shop view; otherwise a fresh
		// adapter is built from the response on every refresh.
		if (response != null && response.size() > 0) {
			common_no_shop_view.setVisibility(View.GONE);
			merchantCategoryAdapter = new MerchantCategoryAdapter(this,
					response);
			lv_merchant_category.setAdapter(merchantCategoryAdapter);
			lv_merchant_category.setVisibility(View.VISIBLE);
		} else {
			lv_merchant_category.setVisibility(View.GONE);
			common_no_shop_view.setVisibility(View.VISIBLE);
			tv_switch_address.setOnClickListener(new MySetOnClickListener());
		}

	}

	private void toShopCommodityActivity(MerchantCategory merchantCategory) {
		Bundle bundle = new Bundle();
		// The shop screen receives id, name, agent fee and like count through these extras.
		bundle.putSerializable("shopId", merchantCategory.getId());
		bundle.putString("shopName", merchantCategory.getShop_name());
		bundle.putString("agent_fee", merchantCategory.agent_fee);
		bundle.putString("like", merchantCategory.like);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, ShopCommodityActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		UmengStat.onResume(context);
		Log.i(TAG, "mainactivity,onresume" + isJump);
		// 如果是从其他页面返回,重新刷新下页面
		if (isJump) {
			// 显示加载
			loadingController.showLoadingBar(this, "加载数据");
			requestMerchantCategoryTask();
		}
		// Cleared after every resume, so a single return from another screen triggers at most one
		// reload.
		isJump = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}

	class MySetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.header_back:
				// Opens the sliding menu if it is closed, or closes it if it is open.
				toggle();
				break;
			case R.id.header_location:
				toLocationActivity();
				break;
			case R.id.tv_retry:
				// The error view is hidden before retrying, and no loading bar is shown for this
				// retry.
				common_load_exception.setVisibility(View.GONE);
				// 重新加载数据
				requestMerchantCategoryTask();
				break;
			case R.id.tv_switch_address:
				toLocationActivity();
				break;
			case R.id.tv_set_network:
				toSetNetwork();
				break;

			default:
				break;
			}
		}

	}

	private void toSetNetwork() {
		isJump = true;

		Intent wifiSettingsIntent = new Intent(
				android.provider.Settings.ACTION_WIFI_SETTINGS);
		startActivity(wifiSettingsIntent);

		// The no-network layout is hidden at once; the reload itself happens in onResume when the
		// user comes back, through isJump.
		common_loading_no_network.setVisibility(View.GONE);
	}

	private void toLocationActivity() {
		isJump = true;
		Intent intent = new Intent();
		intent.setClass(context, LocationActivityNew.class);
		startActivity(intent);
		// The empty-shop view is hidden now; onResume reloads on return and shows it again if the
		// list is still empty.
		common_no_shop_view.setVisibility(View.GONE);
	}

	class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes merchantCategoryList directly, which holds because the adapter
			// was created from that same list in refreshUI.
			MerchantCategory merchantCategory = merchantCategoryList
					.get(position);
			String opt = merchantCategory.getOpt();
			// A category whose opt equals "休息中" only shows a toast and is not opened; any other
			// value, including empty, opens the shop.
			if (!TextUtils.isEmpty(opt) && opt.equals("休息中")) {
				ToastHelper.AlertMessageInBottom(context, "本店休息中");
			} else {
				toShopCommodityActivity(merchantCategory);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stopExit = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with the menu open only closes the menu and returns false instead of counting
			// toward exit.
			if (getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showContent(true);
				stopExit = false;
			} else {
				// Two Back presses less than 2000 ms apart exit. A first press at t=10000 stores
				// that time; a second at t=11500 exits, while one at t=12500 shows the hint again
				// and resets the time.
				if ((System.currentTimeMillis() - mExitTime) >= 2000) {
					ToastHelper.AlertMessageInBottom(this,
							"再按一次退出程序");
					mExitTime = System.currentTimeMillis();
				} else {
					// On exit, push is unregistered, the activity finishes and the app's process
					// is killed.
					XGPushManager.unregisterPush(this);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		} else {
			// Keys other than Back get the default handling and its result.
			stopExit = super.onKeyDown(keyCode, event);
		}
		return stopExit;
	}

	@Override
	protected void onDestroy() {
		// Nothing is released here beyond what the superclass does.
		super.onDestroy();
	}

}
