/*
 * Shows one shop's page with two swipeable tabs, the shop's commodities first and its introduction
 * second, plus a back button and a favorite toggle in the header. onCreate reads shopName, shopId,
 * agent_fee and the "like" flag from the intent and measures the underline cursor. It then wires
 * the header and the tab labels and builds the ViewPager, whose two fragments both receive shopId
 * and agent_fee. Tab taps and swipes both end in onPageSelected, which slides the cursor between
 * tabs and records currIndex. The favorite icon sends an add or delete request for shopId
 * depending on isCollected, and that flag and the icon change only when the server answers with
 * the success code.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.adapter.MyPagerAdapter;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.fragment.ShopCommodityFragment;
import com.torveren.shahaoya.fragment.ShopIntroFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCommodityActivity extends BaseFragmentActivity {
	private Context context;

	private ViewPager viewPager; // 页卡内容
	/**
	 * Index 0 holds ShopCommodityFragment and index 1 ShopIntroFragment, matching the indexes
	 * textView1 and textView3 pass to MyOnClickListener.
	 */
	private List<Fragment> views; // Tab页面列表
	private TextView textView1;
	private TextView textView3;
	private String[] titles = new String[] { "a" };
	private FrameLayout fragment_container;

	private ImageView header_back;
	private TextView header_title;
	private ImageView header_collect;

	private ImageView imageView;// 动画图片
	/**
	 * Left margin of the cursor under the first tab, computed in InitImageView from the screen
	 * width.
	 */
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * Page the cursor sits on now; onPageSelected uses it as the start of the slide.
	 */
	private int currIndex = 0;// 当前页卡编号

	private String shopId;
	private String shopName;
	private String agent_fee;
	private boolean isCollected = false;

	private double price;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity);
		context = this;
		// getIntentParams must run before InitTextView, which shows shopName and picks the collect
		// icon from isCollected.
		initFragmentStack(R.id.fragment_container); // 初始化Fragment栈
		getIntentParams();
		// 动画图片
		InitImageView();
		InitTextView();
		// InitViewPager runs after InitImageView, so the MyOnPageChangeListener built there reads
		// offset and bmpW after they have been measured.
		InitViewPager();
	}

	/** 获取上个界面传递过来的参数 **/
	private void getIntentParams() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			shopName = bundle.getString("shopName");
			shopId = bundle.getString("shopId");
			agent_fee = bundle.getString("agent_fee");

			String like = bundle.getString("like");
			Log.i("ShopCommodityActivity", "like = " + like);
			// Only the exact string "1" marks the shop as collected; null, empty or any other
			// value gives false. With no extras at all, the flag keeps its initial false and the
			// name, id and fee stay null.
			if (!TextUtils.isEmpty(like) && like.equals("1")) {
				isCollected = true;
			} else {
				isCollected = false;
			}
		}
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<Fragment>();

		// One Bundle is shared by both fragments, so both get the same shopId and agent_fee.
		Bundle merchantDetailBundle = new Bundle();
		merchantDetailBundle.putString("shopId", shopId);
		merchantDetailBundle.putString("agent_fee", agent_fee);

		Fragment merchantDetail = new ShopIntroFragment();
		merchantDetail.setArguments(merchantDetailBundle);

		Fragment merchantVegetable = new ShopCommodityFragment();
		merchantVegetable.setArguments(merchantDetailBundle);

		// The order of adding sets the tab indexes, putting commodities at 0.
		views.add(merchantVegetable);
		views.add(merchantDetail);

		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),
				views, titles));
		// Starting on page 0 matches currIndex 0 and the cursor's starting spot set in
		// InitImageView.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/** 显示Fragment容器 **/
	public void showContainer() {
		// fragment_container is looked up in InitTextView, so showContainer and hideContainer work
		// only after onCreate has run.
		fragment_container.setVisibility(View.VISIBLE);
	}

	/** 隐藏Fragment容器 **/
	public void hideContainer() {
		fragment_container.setVisibility(View.GONE);
	}

	/*** TextView 图片还有Title初始化 **/
	private void InitTextView() {
		fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
		// Starts hidden; showContainer and hideContainer switch it later.
		fragment_container.setVisibility(View.GONE);

		textView1 = (TextView) findViewById(R.id.text1);
		textView3 = (TextView) findViewById(R.id.text3);

		header_back = (ImageView) findViewById(R.id.header_back);
		header_title = (TextView) findViewById(R.id.header_title);
		header_back.setOnClickListener(new BackClickListener());
		header_title.setText(shopName);

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView3.setOnClickListener(new MyOnClickListener(1));

		/** 收藏 **/
		header_collect = (ImageView) findViewById(R.id.header_collect);
		// The collect icon shares BackClickListener, which tells back from collect by the view id.
		header_collect.setOnClickListener(new BackClickListener());
		if (isCollected) {
			header_collect.setImageResource(R.drawable.collect_selected);
		} else {
			header_collect.setImageResource(R.drawable.collect_normal);
		}
	}

	/*** 页卡切换监听 **/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Fixed at construction, so offset and bmpW must already be set. With screenW 720 and bmpW
		 * 60, offset is 300 and step is 360.
		 */
		int step = offset + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageSelected(int position) {
			// The start point uses the old currIndex, which is updated only afterwards. With step
			// 360, going from page 0 to 1 slides from x 0 to 360, and going back slides from 360
			// to 0. setFillAfter keeps the cursor at its end point.
			Animation ani = new TranslateAnimation(step * currIndex, step * position,
					0, 0);
			currIndex = position;
			ani.setFillAfter(true);
			ani.setDuration(300);
			imageView.startAnimation(ani);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// When the page changes, setCurrentItem leads to onPageSelected, so a tap moves the
			// cursor the same way a swipe does.
			viewPager.setCurrentItem(index);
		}
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/** Back **/
			case R.id.header_back:
				finish();
				break;

			/** Collect **/
			case R.id.header_collect:
				// The current flag decides which request is sent; the flag itself flips only in
				// the response handler.
				if (isCollected) {
					delCollect();
				} else {
					addCollect();
				}
				break;
			default:
				break;
			}
		}
	}

	private void addCollect() {
		RequestCenter.addCollectionTask(context, new Response.Listener<String>() {
			@Override
			public void onResponse(String responseStr, boolean isCached) {
				if (responseStr != null) {
					try {
						JSONObject resultObj = new JSONObject(responseStr);
						// getString throws JSONException when "code" or "data" is missing, which
						// leaves the icon and flag unchanged. The icon and flag change only on
						// "S0002", while the message is shown for any parsed response.
						String code = resultObj.getString("code");
						String data = resultObj.getString("data");
						if (code.equals("S0002")) {
							header_collect
									.setImageResource(R.drawable.collect_selected);
							isCollected = true;
						}
						ToastHelper.AlertMessageInBottom(context, data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Network errors are ignored here, leaving the icon and the flag as they were.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, shopId);
	}

	private void delCollect() {
		RequestCenter.delCollectionTask(context, new Response.Listener<String>() {
			@Override
			public void onResponse(String responseStr, boolean isCached) {
				if (responseStr != null) {
					try {
						JSONObject resultObj = new JSONObject(responseStr);
						// Handled like addCollect, except that "S0002" switches to the normal icon
						// and clears isCollected.
						String code = resultObj.getString("code");
						String data = resultObj.getString("data");
						if (code.equals("S0002")) {
							header_collect
									.setImageResource(R.drawable.collect_normal);
							isCollected = false;
						}
						ToastHelper.AlertMessageInBottom(context, data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, shopId);
	}

	/** 动画图片 **/
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// bmpW is the pixel width of the decoded underline drawable.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.common_underline).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Puts the cursor's right edge at the middle of the screen; for example, a 1080 wide
		// screen with bmpW 80 gives offset 460, and 460 + 80 = 540.
		offset = (screenW / 2 - bmpW) / 1;// 计算偏移量
		Matrix matrix = new Matrix();
		// The matrix only shifts the drawn image; the TranslateAnimation in onPageSelected later
		// moves the whole view on top of this shift.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	protected void onResume() {
		// Stats calls come before super in onResume and onPause, as in the cart screen.
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}

	/**
	 * These base hooks stay empty because onCreate does the setup through InitImageView,
	 * InitTextView and InitViewPager.
	 */
	@Override
	protected void findViews() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}
}
