/*
 * Lets the user add a new delivery address or edit, delete, or mark as default an existing one,
 * then returns to the address list. onCreate reads the "addressInfo" and "isEdit" arguments, and
 * initViews uses them to pick the mode. In edit mode it fills the form; in add mode it hides the
 * delete button. Save runs addAddress, which checks the mobile number, or editAddress, which may
 * chain into setDefaultAddress. The form values are copied into shared fields before each request
 * is built. Every successful path ends in doSuccess, which swaps this fragment for
 * AddressListFragmentNew.
 */
package com.torveren.shahaoya.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torveren.billbean.bean.AddressInfo;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.AddressListResponse;
import com.torveren.billbean.utils.CommonHelper;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billbean.utils.UIHelper;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.AddressActivity;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.view.LoadingController;

import java.util.HashMap;

public class AddressModificationFragment extends BaseFragment {

	private ImageView header_back;
	private TextView header_title;
	private EditText et_addresser;
	private EditText et_adress;
	private EditText et_phone;
	private EditText et_tel;
	private ToggleButton tb_set_default;
	private TextView tv_save;
	private AddressActivity mActivity;
	private TextView header_delete;
	private View view;
	private String consignee; // 到货收件人
	private String address; // 到货收件人地址
	private String mobile; // 手机
	private String tel; // 电话
	/**
	 * Set only from the "addressInfo" argument. initViews in edit mode, editAddress and
	 * deleteAddress all call its getters, so the edit path needs this argument.
	 */
	private AddressInfo addressInfo;		//地址信息
	/**
	 * Copied from addressInfo just before each edit, default or delete request; the delete
	 * callback compares it with the stored ADDRESS_ID.
	 */
	private String id;
	/**
	 * Stays false when no arguments are passed, so the fragment then opens in add mode.
	 */
	private boolean isEdit;
	private LoadingController loadingController;
	private boolean isSuccess;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to AddressActivity: any other host throws
		// ClassCastException, and doSuccess relies on its replaceFragment.
		mActivity = (AddressActivity) getActivity();
		loadingController = LoadingController.getInstance();
		Bundle bundle = getArguments();
		if(bundle != null){
			// Bundle.get returns null for a missing key, which leaves addressInfo null.
			addressInfo = (AddressInfo) bundle.get("addressInfo");
			isEdit = bundle.getBoolean("isEdit");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in a field, so recreating the view keeps the same hierarchy
		// and whatever was typed into it.
		if (view == null) {
			view = View.inflate(getActivity(), R.layout.fragment_address_detail,
					null);
		}
		// A cached view may still be attached to its old container; it is detached here so it can
		// be returned and attached again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must run first, because initViews uses the view fields it assigns.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		header_back = (ImageView) view.findViewById(R.id.header_back);
		header_title = (TextView) view.findViewById(R.id.header_title);
		header_delete = (TextView) view.findViewById(R.id.header_delete);
		et_addresser = (EditText) view.findViewById(R.id.et_addresser);
		et_adress = (EditText) view.findViewById(R.id.et_adress);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_tel = (EditText) view.findViewById(R.id.et_tel);
		tb_set_default = (ToggleButton) view.findViewById(R.id.tb_set_default);
		tv_save = (TextView) view.findViewById(R.id.tv_save);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_back.setOnClickListener(new MyOnClickListener());
		header_delete.setOnClickListener(new MyOnClickListener());
		tv_save.setOnClickListener(new MyOnClickListener());
		if(isEdit){
			header_title.setText("编辑收货地址");
			tv_save.setVisibility(View.VISIBLE);
			et_addresser.setText((addressInfo.getConsignee()));
			et_adress.setText(addressInfo.getAddress());
			et_phone.setText(addressInfo.getMobile());
			et_tel.setText(addressInfo.getTel());
			// Only the exact string "1" turns the toggle on; any other value leaves it in its
			// layout state.
			if(addressInfo.getIf_default().equals("1")){
				tb_set_default.setChecked(true);
			}
		}else{
			header_title.setText("新增收货地址");
			// The delete button is hidden in add mode because there is no saved id to delete.
			header_delete.setVisibility(View.GONE);
			
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}
	/**
	 * 添加地址
	 */
	private void addAddress() {
		// The form values go into fields so that modifyAddress can build the request from them
		// without reading the views again.
		consignee = et_addresser.getText().toString();
		address = et_adress.getText().toString();
		mobile = et_phone.getText().toString();
		tel = et_tel.getText().toString();
		// Only the mobile number is checked: it must be non-empty and pass
		// CommonHelper.isMobileNum. The other fields are sent as typed, even when empty.
		if (TextUtils.isEmpty(mobile)) {
			ToastHelper.AlertMessageInBottom(mActivity,"手机号码不能为空");
			return;
		} else if (!CommonHelper.isMobileNum(mobile)) {
			ToastHelper.AlertMessageInBottom(mActivity,"手机格式不正确");
			return;
		}
		modifyAddress();
	}
	/**
	 * 添加地址服务
	 */
	private void modifyAddress(){
		// Shows the loading bar; both callbacks dismiss it, so it never stays up after a reply or
		// an error.
		loadingController.showToastLoadingBar(mActivity, "正在保存");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("type", "add");
		hashmap.put("consignee", consignee);
		hashmap.put("address", address);
		hashmap.put("mobile", mobile);
		hashmap.put("tel", tel);
		RequestCenter.modifyAddressTask(mActivity, new Response.Listener<AddressListResponse>() {

			@Override
			public void onResponse(AddressListResponse response, boolean fromCache) {
				loadingController.dismissLoadingBar();
				if(response != null){
					// "S0002" counts as success. Any other code shows the server's data text as
					// the message, and a null response shows a generic failure.
					if(response.code.equals("S0002")){
						ToastHelper.AlertMessageInCenter(mActivity, "添加成功");
						doSuccess();
					}else{
						ToastHelper.AlertMessageInBottom(mActivity, response.data);
					}
				}else{
					ToastHelper.AlertMessageInBottom(mActivity, "添加失败");
				}
			}

			// A network error only hides the loading bar and shows no message, so the form stays
			// as it was.
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingController.dismissLoadingBar();
			}
		}, hashmap);
	}
	/**
	 * 编辑地址服务
	 */
	private void editAddress(){
		consignee = et_addresser.getText().toString();
		address = et_adress.getText().toString();
		mobile = et_phone.getText().toString();
		tel = et_tel.getText().toString();
		// Calls addressInfo's getter, so this path needs the edit argument.
		id = addressInfo.getId();
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("type", "edit");
		hashmap.put("id", id);
		hashmap.put("consignee", consignee);
		hashmap.put("address", address);
		hashmap.put("mobile", mobile);
		hashmap.put("tel", tel);
		RequestCenter.modifyAddressTask(mActivity, new Response.Listener<AddressListResponse>() {

			@Override
			public void onResponse(AddressListResponse response, boolean fromCache) {
				if(response != null){
					if(response.code.equals("S0002")){
						ToastHelper.AlertMessageInCenter(mActivity, "保存成功");
						// When the toggle is on, navigation waits for the second request:
						// doSuccess runs from setDefaultAddress's callback instead of here.
						if(tb_set_default.isChecked()){
							setDefaultAddress();
						}else{
							doSuccess();
						}
					}else{
						ToastHelper.AlertMessageInCenter(mActivity, response.data);
					}
				}else{
					ToastHelper.AlertMessageInCenter(mActivity, "保存失败");
				}
				
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		}, hashmap);
	}
	/**
	 * 设置默认地址服务
	 */
	private void setDefaultAddress(){
		// Returns without sending any request unless addressInfo is present and the toggle is
		// checked.
		if(addressInfo == null){
			Log.i(TAG, "addressInfo = null");
			return;
		}else if(!tb_set_default.isChecked()){
			Log.i(TAG, "is default = false");
			return;
		}
		id = addressInfo.getId();
		RequestCenter.setDefaultAddressTask(mActivity, new Response.Listener<AddressListResponse>() {

			@Override
			public void onResponse(AddressListResponse response, boolean fromCache) {
				// Only "S0002" navigates back to the list; anything else is reported here.
				if(response != null && response.code.equals("S0002")){
					doSuccess();
				}else{
					ToastHelper.AlertMessageInCenter(mActivity, "设置默认地址失败");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastHelper.AlertMessageInCenter(mActivity, "网络异常");
			}
		}, id);
		
	}
	/**
	 * 删除地址
	 */
	private void deleteAddress(){
		loadingController.showToastLoadingBar(mActivity, "正在删除");
		// The local ADDRESS_ID is read before the request is sent, and the callback compares it
		// with this id.
		id = addressInfo.getId();
		// When the deleted address matches the locally stored ADDRESS_ID, the local copy is
		// cleared once the server has deleted it.
		final String localId = SharedPreferencesHelper.getInstance(mActivity).getStringValue("ADDRESS_ID");
		RequestCenter.delAddressTask(mActivity, new Response.Listener<AddressListResponse>() {

			@Override
			public void onResponse(AddressListResponse response,
					boolean fromCache) {
				if(response != null){
					if(response.code.equals("S0002")){
						// The locally stored address is cleared only when its id matches the
						// deleted one and is non-empty; deleting any other address leaves it
						// alone.
						if(!TextUtils.isEmpty(localId) && localId.equals(id)){
							UserInfoController.clearAddress();
						}
						ToastHelper.AlertMessageInCenter(mActivity, "删除成功");
						doSuccess();
					}else{
						ToastHelper.AlertMessageInCenter(mActivity, response.data);
					}
				}else{
					ToastHelper.AlertMessageInCenter(mActivity, "删除失败");
				}
				// The loading bar is dismissed after the toast and navigation, on every response
				// branch.
				loadingController.dismissLoadingBar();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingController.dismissLoadingBar();
				
			}
		}, id);
	}
	/**
	 * 成功操作
	 */
	private void doSuccess(){
		// Hides the soft keyboard before the list fragment replaces this one, so it does not stay
		// open over the list.
		UIHelper.hideSoftkeyboard(mActivity, true);
		mActivity.replaceFragment(AddressListFragmentNew.class, "AddressListFragment", null);
	}
	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
	/**
	 * One listener type serves the back, delete and save views, and dispatches on the clicked
	 * view's id.
	 */
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.header_back:
				if (mActivity != null) {
					mActivity.onBackPressed();
				}
				break;
			case R.id.header_delete:
				deleteAddress();
				break;
			case R.id.tv_save:
				if(isEdit){
					editAddress();
				}else{
					addAddress();
				}
				break;
			default:
				break;
			}
		}
	}

}
