/*
 * Shows the user's coupons in a list loaded from the server, lets the user scan a code to add a
 * coupon, and, outside menu mode, hands a tapped coupon back to the calling activity as its
 * result. The loading bar is shown once in onCreate and closed by either callback of the list
 * request. Every onResume sends that request again, and so does a successful add. A scan comes
 * back through onActivityResult, which checks the URL's host, appends the user key and version,
 * and sends it. refreshUI stores the response so item clicks index the same list the adapter
 * shows.
 */
package com.torveren.shahaoya.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.auth.AuthGenerate;
import com.torveren.billbean.bean.CouponsInfo;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.CouponsListResponse;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.CouponsActivity;
import com.torveren.shahaoya.activity.OrderSubmitActivity;
import com.torveren.shahaoya.adapter.CouponsAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;
import com.torveren.zxing.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券管理列表
 * 
 */
public class CouponsListFragment extends BaseFragment {

	/**
	 * The value onActivityResult matches to recognise the scanner's result.
	 */
	private static final int SCANNING_REQUEST_CODE = 1;// 扫描条码的code
	private CouponsActivity mActivity;
	private TextView header_title;
	private ImageView header_back, header_scan;
	private View view;
	/**
	 * Both flags come from the arguments in getParams and stay false when there is no bundle or no
	 * such key, since Bundle.getBoolean defaults to false.
	 */
	private boolean selectMode = false;
	private boolean isMenu = false;
	private ListView lv_coupons_list;
	private LoadingController loadingController;
	private CouponsAdapter couponsAdapter;
	/**
	 * Null until the first successful list request; item clicks read couponsList from here, the
	 * same list given to the adapter, so row positions line up.
	 */
	private CouponsListResponse mCouponsListResponse;
	private CouponsInfo couponsInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCouponsCreate");
		// The cast requires the host activity to be a CouponsActivity; any other host throws
		// ClassCastException here.
		mActivity = (CouponsActivity) getActivity();
		loadingController = LoadingController.getInstance();
		// Shown only here, while getCouponsList closes it on each outcome, including the requests
		// sent from later onResume calls.
		loadingController.showLoadingBar(mActivity, "加载数据");
		getParams();
	}

	private void getParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			selectMode = bundle.getBoolean("selectMode");
			isMenu = bundle.getBoolean("isMenu");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		// The inflated layout is kept across onCreateView calls; if it is still attached to an old
		// parent, that parent's children are removed so the view can be returned and attached
		// again.
		if (view == null) {
			view = View.inflate(getActivity(), R.layout.fragment_coupons_list,
					null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i(TAG, "onViewCreated");
		findViews(view);
		// findViews must run first, because initViews sets listeners and text on the views it
		// looks up.
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		header_back = (ImageView) view.findViewById(R.id.header_back);
		header_title = (TextView) view.findViewById(R.id.header_title);
		header_scan = (ImageView) view.findViewById(R.id.header_scan);
		lv_coupons_list = (ListView) view.findViewById(R.id.lv_coupons_list);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_title.setText("代金券管理");
		header_back.setOnClickListener(new MyOnClickListener());
		header_scan.setOnClickListener(new MyOnClickListener());
		lv_coupons_list.setOnItemClickListener(new MyOnItemClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	private void initCouponsList() {
		getCouponsList();
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
		// Reloading on every resume shows coupons added while another screen, such as the scanner,
		// was in front.
		initCouponsList();
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
	}

	private void getCouponsList() {
		RequestCenter.getCouponsListTask(mActivity,
				new Response.Listener<CouponsListResponse>() {

					@Override
					public void onResponse(CouponsListResponse response,
							boolean cache) {
						// Only code "S0002" counts as success; any other code shows the server's
						// data text, a null response shows a generic message, and the loading bar
						// is closed on all three paths.
						if (response != null) {
							if (response.code.equals("S0002")) {
								refreshUI(response);
							} else {
								ToastHelper.AlertMessageInBottom(mActivity,
										response.data);
							}
						} else {
							ToastHelper.AlertMessageInBottom(mActivity,
									"获取代金券失败");
						}
						loadingController.dismissLoadingBar();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastHelper.AlertMessageInBottom(mActivity, "网络异常");
						loadingController.dismissLoadingBar();
					}

				});

	}

	private void refreshUI(CouponsListResponse response) {
		Log.i(TAG, "mCouponsListResponse refreshUI");
		mCouponsListResponse = response;
		// A new adapter is built on each refresh, replacing the previous one.
		couponsAdapter = new CouponsAdapter(mActivity, response.couponsList);
		lv_coupons_list.setAdapter(couponsAdapter);
	}

	private void toScanBarcode() {
		Intent intent = new Intent();
		intent.setClass(mActivity, CaptureActivity.class);
		// If a CaptureActivity is already in the task, the activities above it are cleared rather
		// than a second one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNING_REQUEST_CODE);
	}

	private void backToSubmitActivity(CouponsInfo couponsInfo) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("couponsInfo", couponsInfo);
		intent.putExtras(bundle);
		intent.setClass(mActivity, OrderSubmitActivity.class);
		// RESULT_OK plus the Serializable coupon under key "couponsInfo" reaches whichever
		// activity started CouponsActivity for a result, then this activity closes.
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	// 扫码回传的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans and unknown request codes are ignored; the scanned text under "result"
		// is treated as a URL.
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String url = bundle.getString("result");
					requestRelateActionTask(url);
				}
			}
			break;
		}
	}

	private void requestRelateActionTask(String url) {
		// Only a code of the app's own server gets the userkey.
		if (!Uri.parse(RequestCenter.constructPublicUrl(mActivity, "coupons.coupons_add")).getHost()
				.equals(Uri.parse(url).getHost())) {
			ToastHelper.AlertMessageInBottom(mActivity, "无效的二维码");
			return;
		}
		StringBuffer sb = new StringBuffer(url);
		sb.append("&")
				.append("userkey")
				.append("=")
				.append(AuthGenerate.getUUID(mActivity))
				.append("&")
				.append("version")
				.append("=")
				.append("1.0.6");
		String resultUrl = sb.toString();
		RequestCenter.addCouponsTask(mActivity, new Response.Listener<String>() {

			@Override
			public void onResponse(String response, boolean cache) {
				if (response != null) {
					JSONObject resultObj;
					try {
						// The reply must be JSON with string fields "code" and "data"; a missing
						// field or malformed body throws JSONException, which is only printed, so
						// the user sees no message.
						resultObj = new JSONObject(response);
						String code = resultObj.getString("code");
						String data = resultObj.getString("data");
						if (code.equals("S0002")) {
							ToastHelper.AlertMessageInBottom(mActivity,
									"成功获取优惠券");
							// Reloads the list so the newly added coupon appears.
							getCouponsList();// 更新
						} else {
							ToastHelper.AlertMessageInBottom(mActivity, data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastHelper.AlertMessageInBottom(mActivity, "网络异常");
			}

		}, resultUrl);
	}

	/**
	 * Shared by both header buttons; the action is picked by the clicked view's id.
	 */
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				if (mActivity != null) {
					mActivity.onBackPressed();
				}
				break;
			case R.id.header_scan:
				toScanBarcode();
				break;
			}
		}

	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// In menu mode taps do nothing; otherwise the tapped row's coupon is returned through
			// backToSubmitActivity.
			if (!isMenu) {
				couponsInfo = mCouponsListResponse.couponsList.get(position);
				backToSubmitActivity(couponsInfo);
			}
		}

	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
}
