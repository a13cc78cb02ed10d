/*
 * Shows a seller's home screen whose content depends on a server check of seller status. After the
 * view is built, initData loads the menu labels and four icons and then requests the status. A
 * response with code S0002 hides the application form and fills the grid, and any other code hides
 * the grid and shows the form. Grid taps open the shop detail screen, swap a fragment into the
 * hosting SellerActivity, or open the order list. Submitting the form checks name, phone and
 * address before sending an open-shop application.
 */
package com.torveren.shahaoya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torveren.billbean.msg.MessageCenter;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.CommonHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.OrderListActivity;
import com.torveren.shahaoya.activity.SellerActivity;
import com.torveren.shahaoya.adapter.SellerCenterAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖家信息主页.
 *
 */
public class SellerCenterFragment extends BaseFragment {

	private GridView gv_seller_center;
	/**
	 * Cast in onCreate, so this fragment only works inside SellerActivity; any other host makes
	 * the cast throw ClassCastException, and the grid's replaceFragment calls depend on it.
	 */
	private SellerActivity mActivity;
	/**
	 * Inflated once and then reused by every later onCreateView call, so the form's typed text
	 * survives when the view is recreated.
	 */
	private View mView;
	private SellerCenterAdapter adapter;
	private TextView tv_submit;
	private EditText et_account;
	/**
	 * Holds the contact phone number in submitMyRequest, and et_passwd1 holds the address.
	 */
	private EditText et_passwd;
	private EditText et_passwd1;
	private ScrollView unopened_layout;
	private TextView header_title;
	private ImageView header_back;

	private String[] seller_menu = null;

	/**
	 * Icons in grid order, so positions 0 to 3 in MyItemClickListener map to info, menu, add
	 * products and orders.
	 */
	private int[] resid = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = (SellerActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null)
			mView = View.inflate(getActivity(), R.layout.fragment_seller_center,
					null);
		// A reused mView may still sit in an earlier parent and cannot be added again, so that
		// parent is emptied first; removeAllViewsInLayout drops every child of the parent, not
		// only mView.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after each onCreateView, so lookups, listeners and the status request all happen
		// again each time the view is recreated.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		header_title = (TextView) view.findViewById(R.id.header_title);
		header_back = (ImageView) view.findViewById(R.id.header_back);
		gv_seller_center = (GridView) view.findViewById(R.id.gv_seller_center);
		tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		et_account = (EditText) view.findViewById(R.id.et_account);
		et_passwd = (EditText) view.findViewById(R.id.et_passwd);
		et_passwd1 = (EditText) view.findViewById(R.id.et_passwd1);
		unopened_layout = (ScrollView) view.findViewById(R.id.unopened_layout);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		gv_seller_center
				.setOnItemClickListener(new MyItemClickListener());
		tv_submit.setOnClickListener(new MyClickListener());
		header_title.setText("卖家中心");
		header_back.setOnClickListener(new MyClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		seller_menu = mActivity.getResources().getStringArray(
				R.array.seller_menu);
		resid = new int[] { R.drawable.seller_icon_info,
				R.drawable.seller_icon_menu, R.drawable.seller_icon_add_products,
				R.drawable.seller_icon_order };
		// Comes last because refreshUI, reached from the response, builds the adapter from
		// seller_menu and resid set just above.
		getSellerStatusTask();
	}

	/**
	 * 获取是否已经成为卖家
	 */
	private void getSellerStatusTask() {
		RequestCenter.getSellerStatusTask(mActivity,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, boolean isFromCache) {
						// A missing code or data key throws JSONException, which is only printed
						// and leaves both grid and form as they were.
						if (response != null) {
							try {
								JSONObject resultObj = new JSONObject(response);
								String code = resultObj.getString("code");
								String data = resultObj.getString("data");
								if (code.equals("S0002")) {
									refreshUI(null);
									return;
								} else {
									refreshUI(data);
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
				});
	}

	/**
	 * 开始消息抓取服务.
	 * 
	 */
	private void startMessageFetch() {
		MessageCenter.requestMessageTask(mActivity);
	}

	/**
	 * 刷新UI.
	 * 
	 * @param errorMsg 错误信息
	 */
	private void refreshUI(String errorMsg) {
		// Only a null argument reaches the grid. Any non-null string, even an empty one, shows the
		// application form, and the text is never displayed.
		if (errorMsg == null) {
			unopened_layout.setVisibility(View.GONE);
			gv_seller_center.setVisibility(View.VISIBLE);
			adapter = new SellerCenterAdapter(mActivity, seller_menu, resid);
			gv_seller_center.setAdapter(adapter);
		} else {
			gv_seller_center.setVisibility(View.GONE);
			unopened_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 成为卖家的申请
	 */
	private void submitMyRequest() {
		final String name = et_account.getText().toString();
		final String contact = et_passwd.getText().toString();
		final String address = et_passwd1.getText().toString();
		if (TextUtils.isEmpty(name)) {

			ToastHelper.AlertMessageInBottom(mActivity, "姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(contact)) {
			ToastHelper.AlertMessageInBottom(mActivity, "联系方式不能为空");
			return;
		}
		// Both checks must pass, so a 10-digit number fails the length test whatever isMobileNum
		// returns.
		if (!(CommonHelper.isMobileNum(contact) && contact.length() == 11)) {
			ToastHelper.AlertMessageInBottom(mActivity, "手机号码格式不正确");
			return;
		}
		if (TextUtils.isEmpty(address)) {
			ToastHelper.AlertMessageInBottom(mActivity, "地址不能为空");
			return;
		}

		// The values go in the order contact, address, name, which differs from the order they are
		// read above.
		RequestCenter.applyOpenTask(mActivity,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response, boolean isFromCache) {
						if (response != null) {
							try {
								JSONObject resultObj = new JSONObject(response);
								String code = resultObj.getString("code");
								String data = resultObj.getString("data");
								// On S0002 the host activity is finished, and the data message is
								// still toasted for every code.
								if (code.equals("S0002")) {
									mActivity.finish();
								}
								ToastHelper.AlertMessageInBottom(mActivity,
										data);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, contact, address, name);

	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				Intent detailIntent = new Intent();
				detailIntent.setClass(mActivity, SellerDetailActivity.class);
				mActivity.startActivity(detailIntent);
				break;
			case 1:
				mActivity.replaceFragment(MenuCateFragment.class,
						"ShopMenuCateFragment", null);
				break;
			case 2:
				// 发布新产品.
				mActivity.replaceFragment(CommodityAddFragment.class,
						"CommodityAddFragment", null);
				break;
			case 3:
				// 管理订单.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSeller", true);
				intent.putExtras(bundle);
				intent.setClass(mActivity, OrderListActivity.class);
				mActivity.startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

	class MyClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The submit button and the back arrow share this listener and are told apart by view
			// id. Back finishes the host activity instead of popping the fragment.
			switch (v.getId()) {
			case R.id.tv_submit:
				submitMyRequest();
				break;
			case R.id.header_back:
				mActivity.finish();
			default:
				break;
			}
		}

	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
}
