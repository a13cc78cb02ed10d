/*
 * Shows a shop's merchant details and an image gallery, offers a confirmed phone call to the shop,
 * and passes the parsed minimum order price to the activity, where ShopCommodityFragment checks
 * carts against it. The details are requested once the view exists, using the shopId argument and
 * the longitude and latitude from shared preferences. A background thread started on each resume
 * moves the gallery one position every three seconds through mHandler. Clearing mAutoScroll on
 * pause or destroy ends that thread.
 */
package com.torveren.shahaoya.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.bean.MerchantDetail;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.ShopCommodityActivity;
import com.torveren.shahaoya.adapter.MyGalleryAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.MyGallery;

public class ShopIntroFragment extends BaseFragment 
{
	public static final String TAG = "MerchantDetailFragment";

	private View mView;
	private TextView tv_merchant_name;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView tv_serve_time;
	private TextView tv_rating;
	private TextView tv_arrival_time;
	private TextView tv_send_price;
	private TextView tv_cost_price;
	private TextView tv_notify;
	private TextView tv_intro;
	private MyGallery mGallery;
	private ShopCommodityActivity mActivity;
	/**
	 * Set by the gallery's touch listener: true on press, false on release.
	 */
	private boolean mOnTouch = true;
	private boolean mAutoScroll = true;
	/**
	 * Message code for a gallery move; it matches case 0 in mHandler.
	 */
	private static int SCROLL = 0;
	/**
	 * The newest scroll thread; older threads see that they are not this one and stop.
	 */
	private Thread switchThread;
	/**
	 * Grows by one per tick and is not reset on resume, so scrolling continues from where it
	 * stopped.
	 */
	private int mPosition = 0;
	private MyGalleryAdapter mGalleryAdapter;
	private ImageView iv_call_phone;
	private String mPhone;
	private String shopId;
	private Bundle bundle;
	private SharedPreferencesHelper spHelper;

	@Override
	protected void findViews(View view)
	{
		// Lookups use mView, the view onCreateView returned. The call button's listener is set
		// here, because initViews does nothing.
		this.tv_merchant_name = ((TextView) this.mView.findViewById(R.id.tv_merchant_name));
		this.tv_address = ((TextView) this.mView.findViewById(R.id.tv_address));
		this.tv_phone = ((TextView) this.mView.findViewById(R.id.tv_phone));
		this.tv_serve_time = ((TextView) this.mView.findViewById(R.id.tv_serve_time));
		this.tv_rating = ((TextView) this.mView.findViewById(R.id.tv_rating));
		this.tv_arrival_time = ((TextView) this.mView.findViewById(R.id.tv_arrival_time));
		this.tv_send_price = ((TextView) this.mView.findViewById(R.id.tv_send_price));
		this.tv_cost_price = ((TextView) this.mView.findViewById(R.id.tv_cost_price));
		this.tv_notify = ((TextView) this.mView.findViewById(R.id.tv_notify));
		this.tv_intro = ((TextView) this.mView.findViewById(R.id.tv_intro));
		this.mGallery = ((MyGallery) this.mView.findViewById(R.id.merchant_gallery));
		this.iv_call_phone = ((ImageView) this.mView.findViewById(R.id.iv_call_phone));
		this.iv_call_phone.setOnClickListener(new MyClickListener());
	}

	private void showCallPhoneDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
		builder.setTitle("联系店主");
		builder.setMessage("你确定要拨打电话吗");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				callPhone();
			}
		});
		// The cancel button only closes the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{

			}
		});
		builder.create().show();
	}

	private void callPhone()
	{
		// An empty or null phone, as before the details arrive, shows a toast and dials nothing.
		if (TextUtils.isEmpty(this.mPhone))
		{
			ToastHelper.AlertMessageInBottom(this.mActivity, "手机号码不能为空");
		} else
		{
			// ACTION_CALL dials without further confirmation, which is why the dialog asks first.
			// It requires the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.mPhone));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mActivity = ((ShopCommodityActivity) getActivity());
		this.bundle = getArguments();
		if (this.bundle != null)
		{
			this.shopId = this.bundle.getString("shopId");
		}
		this.spHelper = SharedPreferencesHelper.getInstance(this.mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Same single inflation and detach from an old parent as in ShopCommodityFragment.
		if (this.mView == null)
		{
			this.mView = inflater.inflate(R.layout.fragment_merchant_detail, null);
		}
		ViewGroup parent = (ViewGroup) this.mView.getParent();
		if (parent != null)
		{
			parent.removeAllViewsInLayout();
		}

		return this.mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{

	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		requestMerchantDetailTask(this.shopId);
	}

	private void requestMerchantDetailTask(String shopId)
	{
		String longti = this.spHelper.getLongti();
		String lati = this.spHelper.getLati();
		// A null response or an error leaves the views as inflated, mPhone unset and the activity
		// price unchanged.
		RequestCenter.getMerchantDetailTask(this.mActivity, shopId, longti, lati,
				new Response.Listener<MerchantDetail>()
				{
					@Override
					public void onResponse(MerchantDetail response, boolean fromCache)
					{
						if (response != null)
						{
							refreshUI(response);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error)
					{

					}
				});
	}

	private void refreshUI(MerchantDetail merchantDetail)
	{
		if (merchantDetail != null)
		{
			this.mGalleryAdapter = new MyGalleryAdapter(this.mActivity, merchantDetail.imgList);
			this.mGallery.setAdapter(this.mGalleryAdapter);
			// Returning false lets the gallery still handle the touch itself.
			this.mGallery.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{				
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN)
					{
						mOnTouch = true;
					} else if (action == MotionEvent.ACTION_UP)
					{
						mOnTouch = false;
					}
					return false;
				}
			});
			tv_merchant_name.setText(merchantDetail.getShop_name());
			tv_address.setText(merchantDetail.getAddress());
			tv_phone.setText(merchantDetail.getPhone());
			this.mPhone = merchantDetail.getPhone();
			tv_serve_time.setText(merchantDetail.getServing_time());
			// Rating and arrival time are fixed text, not read from the response.
			tv_rating.setText("8");
			tv_arrival_time.setText("45");
			tv_send_price.setText(merchantDetail.getPrice());
			// A price that is null or fails to parse leaves 0.0, so the activity's minimum becomes
			// 0. Example: "20" sets 20.0, and a cart total under that is refused at purchase.
			double price = 0.0;
			try
			{
				price = Double.parseDouble(merchantDetail.getPrice());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			this.mActivity.setPrice(price);
			tv_cost_price.setText(merchantDetail.agent_fee);
			tv_notify.setText(merchantDetail.promotion_info);
			tv_intro.setText(merchantDetail.getDescription());
			
		}
	}

	/**
	 * The position is advanced off the UI thread and then sent to mHandler, because setSelection
	 * must run on the main thread. mAutoScroll is checked only after each sleep, so one more
	 * message can arrive after it is cleared; a thread that a later start has replaced stops
	 * there too. An interrupt is logged, and the loop goes on.
	 */
	class GallerySwitcherThread implements Runnable
	{
		GallerySwitcherThread()
		{
		}

		@Override
		public void run()
		{
			while (mAutoScroll && switchThread == Thread.currentThread())
			{
				try
				{
					Thread.sleep(3000L);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				ShopIntroFragment fragment = ShopIntroFragment.this;
				// Example: after three ticks mPosition is 3, and the gallery is asked to select
				// position 3.
				fragment.mPosition = (1 + fragment.mPosition);
				Message msg = new Message();
				msg.what = SCROLL;
				msg.arg1 = mPosition;
				ShopIntroFragment.this.mHandler.sendMessage(msg);
			}
		}
	}

	private void startAutoScroll()
	{
		this.switchThread = new Thread(new GallerySwitcherThread());
		this.switchThread.start();
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				// Runs on the thread that created the handler, which is the main thread for this
				// field, so the gallery is changed only there.
				ShopIntroFragment.this.mGallery.setSelection(msg.arg1);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected FragmentInfo getNavigtionUpToFragment()
	{
		return null;
	}

	class MyClickListener implements View.OnClickListener
	{
		MyClickListener()
		{
		}

		@Override
		public void onClick(View view)
		{
			showCallPhoneDialog();
		}
	}

	@Override
	public void onPause()
	{
		this.mAutoScroll = false;
		super.onPause();
	}

	@Override
	public void onResume()
	{
		// The flag is set before the thread starts because the loop checks it first; each resume
		// starts a new thread.
		this.mAutoScroll = true;
		startAutoScroll();
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		this.mAutoScroll = false;
		super.onDestroy();
	}

}
