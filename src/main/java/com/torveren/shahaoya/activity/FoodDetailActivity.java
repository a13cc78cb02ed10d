/*
 * Shows one dish in detail: the intent extras f_key and id are sent in one request, and a good
 * reply fills the title, a two-page ViewPager and an image gallery. On any failure an error layout
 * is shown, and its retry view sends the same request again. onCreate has to place the tab
 * underline before the reply arrives, because the page-change listener built afterwards reads
 * offset and bmpW once, when it is created. While the activity is resumed, a background thread
 * advances the gallery every 3 seconds through mHandler. It pauses whenever a finger is on the
 * gallery.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.FoodDetailResponse;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.adapter.MyGalleryAdapter;
import com.torveren.shahaoya.adapter.MyPagerAdapter;
import com.torveren.shahaoya.fragment.FoodDetailFragment;
import com.torveren.shahaoya.fragment.FoodToCookBookListFragment;
import com.torveren.shahaoya.view.LoadingController;
import com.torveren.shahaoya.view.MyGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 菜品详情界面
 */
public class FoodDetailActivity extends FragmentActivity {
	// data
	private String f_key;
	private String id;

	// view
	private ImageView header_back;// 返回按钮
	private TextView tv_retry;
	private TextView tv_intro;
	private TextView tv_cookbook;

	private ImageView cursorView;
	private TextView header_title;// 标题
	private ImageView iv_logo;// 店铺logo
	private ViewPager viewPager;
	private List<Fragment> views;

	/**
	 * offset and bmpW are set in InitGuideLine and must be ready before MyOnPageChangeListener is
	 * built, because its step field copies their sum at that moment.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private String titles[] = { "a" };

	private LoadingController loadingController;
	private Context context;
	private Bundle bundle;

	private MyGallery mGallery;
	private MyGalleryAdapter mGalleryAdapter;

	private final static int SCROLL = 0;

	private RelativeLayout bottom_layout;// 菜品除了header之外的全部布局
	private RelativeLayout common_load_exception;// 加载异常显示

	/**
	 * Written on the UI thread by the gallery touch listener and by the lifecycle methods, and
	 * read by the scroll thread. mPosition only grows and is never reset.
	 */
	private boolean mOnTouch = false;
	private boolean mAutoScroll = true;
	private int mPosition = 0;
	private Thread switchThread;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread. So a SCROLL sent from the worker thread runs setSelection on the UI thread,
	 * with the target index in arg1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCROLL:
				mGallery.setSelection(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_food_detail);
		context = this;
		loadingController = LoadingController.getInstance();
		getIntentParams();// 接受参数
		// Runs before the request is sent, so the cursor geometry exists by the time InitViewPager
		// makes the page-change listener.
		InitGuideLine();// 初始化页卡指示线
		initView();
		initData();

	}

	/**
	 * @function 获取参数
	 */
	private void getIntentParams() {
		// With no extras, f_key and id stay null and are passed to the request as null. id is read
		// only when that key is present.
		bundle = getIntent().getExtras();
		if (null != bundle) {
			f_key = bundle.getString("f_key");
			if (bundle.containsKey("id")) {
				id = bundle.getString("id");
			}
		}
	}

	/**
	 * @function 初始化控件
	 */
	private void initView() {
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		common_load_exception = (RelativeLayout) findViewById(R.id.common_load_exception);
		tv_retry = (TextView) findViewById(R.id.tv_retry);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		tv_cookbook = (TextView) findViewById(R.id.tv_cookbook);
		header_back = (ImageView) findViewById(R.id.header_back);
		header_title = (TextView) findViewById(R.id.header_title);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		// A single listener class serves both back and retry, and it tells them apart by view id.
		header_back.setOnClickListener(new BackClickListener());
		tv_retry.setOnClickListener(new BackClickListener());

		// Indices 0 and 1 match the order in which InitViewPager adds the detail fragment and the
		// cookbook-list fragment.
		tv_intro.setOnClickListener(new MyOnClickListener(0));
		tv_cookbook.setOnClickListener(new MyOnClickListener(1));
		mGallery = (MyGallery) findViewById(R.id.merchant_gallery);
	}

	/**
	 * @function 初始化数据
	 */
	private void initData() {
		requestFoodDetailTask();
	}

	/**
	 * @function 请求菜品详情
	 */
	private void requestFoodDetailTask() {
		// The loading bar is dismissed in both the success callback and the error callback, so it
		// never stays up after the request ends.
		loadingController.showLoadingBar(this, "加载数据");
		RequestCenter.getFoodDetailTask(
				context,
				new Response.Listener<FoodDetailResponse>() {

					@Override
					public void onResponse(FoodDetailResponse response,
							boolean fromCache) {
						// Only code "S0002" fills the pages. Any other code, or no response, shows
						// the error layout, whose tv_retry sends the request once more.
						if (null != response && "S0002".equals(response.code)) {// 请求成功
							InitViewPager(response);
						} else {
							common_load_exception.setVisibility(View.VISIBLE);
						}
						loadingController.dismissLoadingBar();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						loadingController.dismissLoadingBar();
						common_load_exception.setVisibility(View.VISIBLE);
					}
				}, f_key, id);

	}

	/**
	 * @function 初始化页面
	 * @param response
	 */
	private void InitViewPager(FoodDetailResponse response) {
		header_title.setText(response.foodDetailBean.f_name);
		viewPager = (ViewPager) findViewById(R.id.pager_order);
		views = new ArrayList<Fragment>();
		// One Bundle instance is handed to both fragments, so each receives the same
		// foodDetailBean under the key "foodDetailBean".
		Bundle bundle = new Bundle();
		// Fragment
		bundle.putSerializable("foodDetailBean", response.foodDetailBean);
		Fragment foodDetailFragment = new FoodDetailFragment();
		foodDetailFragment.setArguments(bundle);
		views.add(foodDetailFragment);

		Fragment foodCookBookFragment = new FoodToCookBookListFragment();
		foodCookBookFragment.setArguments(bundle);
		views.add(foodCookBookFragment);

		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),
				views, titles));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		bottom_layout.setVisibility(View.VISIBLE);

		mGalleryAdapter = new MyGalleryAdapter(this, response.foodDetailBean.f_img);
		mGallery.setAdapter(mGalleryAdapter);
		mGallery.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					mOnTouch = true;
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					mOnTouch = false;
				}
				// Returning false lets the gallery still handle the touch itself. This listener
				// only records in mOnTouch whether a finger is down, and the auto-scroll thread skips
				// its scroll while one is.
				return false;
			}
		});
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * step is the distance between two tab slots. With screenW = 1080 and bmpW = 100, offset
		 * is 440 and step is 540, which is half the screen width.
		 */
		int step = offset + bmpW;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The move runs from the old slot to the new one. Going from page 0 to page 1 with
			// step 540 slides the cursor from x = 0 to x = 540 in 300 ms. currIndex is updated
			// afterwards so the next move starts from here.
			Animation animation = new TranslateAnimation(step * currIndex, step
					* position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursorView.startAnimation(animation);
		}
	}

	/**
	 * @function 自动滚动线程
	 */
	class GallerySwitcherThread implements Runnable {

		@Override
		public void run() {
			// Clearing mAutoScroll does not wake the thread. It finishes its 3 s sleep and posts
			// one more SCROLL before it exits.
			// A thread replaced by a later resume stops too, so only one thread scrolls.
			while (mAutoScroll && switchThread == Thread.currentThread()) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mOnTouch) {
					continue;
				}
				mPosition++;
				Message msg = new Message();
				msg.what = SCROLL;
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			}
		}
	}

	private void startAutoScroll() {
		// Each call makes a new thread and stores it in switchThread. Any earlier thread then
		// fails its loop check and stops.
		switchThread = new Thread(new GallerySwitcherThread());
		switchThread.start();
	}

	// 初始化页卡指示线
	private void InitGuideLine() {
		cursorView = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.common_underline).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// The cursor starts centred under the first half of the screen's width minus the image
		// width. For example, (1080 / 2 − 100) = 440 px, and dividing by 1 leaves the value
		// unchanged.
		offset = (screenW / 2 - bmpW) / 1;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursorView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	protected void onResume() {
		// The flag is set before the thread starts because the loop tests it before its first
		// sleep. If onPause had left it false, the new thread would exit at once.
		mAutoScroll = true;
		startAutoScroll();
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		mAutoScroll = false;
		UmengStat.onPause(context);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mAutoScroll = false;
		super.onDestroy();
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				FoodDetailActivity.this.finish();
				break;
			case R.id.tv_retry:
				// The error layout is hidden before resending. A second failure shows it again
				// through the request callbacks.
				common_load_exception.setVisibility(View.GONE);
				requestFoodDetailTask();// 重试
				break;
			default:
				break;

			}
		}

	}

}
