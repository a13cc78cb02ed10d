/*
 * Lists the user's saved addresses inside AddressActivity, either for editing or, when the
 * selectMode argument is true, for picking one to return to the order screen. Each onResume reuses
 * GlobalConfig.mAddressListResponse when its code is S0002, and otherwise fetches the list through
 * RequestCenter. Either way, refreshUI builds a fresh AddressAdapter and saves the first address
 * in shared preferences as the default. An item click reads from mAddressListResponse, the list
 * last shown. It then either finishes the activity with that address as a RESULT_OK extra or opens
 * AddressModificationFragment with it in edit mode.
 */
package com.torveren.shahaoya.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.bean.AddressInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.AddressListResponse;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.AddressActivity;
import com.torveren.shahaoya.activity.OrderSubmitActivity;
import com.torveren.shahaoya.adapter.AddressAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

public class AddressListFragmentNew extends BaseFragment {

    private TextView tv_create;
    private ListView lv_address_list;
    private ImageView header_back;
    private TextView header_title;

    private View view;
    private AddressActivity mActivity;
    private AddressListResponse mAddressListResponse;
    private AddressAdapter addressAdapter;
    private AddressInfo addressInfo;
    private boolean selectMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // The cast throws ClassCastException under any host other than AddressActivity; the
        // replaceFragment calls below need that type.
        mActivity = (AddressActivity) getActivity();
        getParams();
    }

    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so without arguments the fragment
            // stays in edit mode.
            selectMode = bundle.getBoolean("selectMode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // The inflated view is kept in a field and handed back when the fragment's view is
        // recreated, so findViews and initViews run again on the same widgets.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_address_list, null);
        }
        // A reused view may still sit in its old container; emptying that container detaches it so
        // it can be returned and attached again.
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
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        header_back = (ImageView) view.findViewById(R.id.header_back);
        header_title = (TextView) view.findViewById(R.id.header_title);
        tv_create = (TextView) view.findViewById(R.id.tv_create);
        lv_address_list = (ListView) view.findViewById(R.id.lv_address_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        header_title.setText("地址管理");
        header_back.setOnClickListener(new MyOnClickListener());
        tv_create.setOnClickListener(new MyOnClickListener());
        lv_address_list.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initAddressList() {
        // Reading code needs GlobalConfig.mAddressListResponse to be non-null, and only S0002
        // counts as success, the same check that getAddressList uses.
        String code = GlobalConfig.mAddressListResponse.code;
        if (!TextUtils.isEmpty(code) && code.equals("S0002")) {
            refreshUI(GlobalConfig.mAddressListResponse);
        } else {
            getAddressList();
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        // Loading on every resume shows the list again after coming back from
        // AddressModificationFragment.
        initAddressList();
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    private void getAddressList() {
        RequestCenter.getAddressListTask(mActivity, new Response.Listener<AddressListResponse>() {
            @Override
            public void onResponse(AddressListResponse response, boolean fromCache) {
                // A null response or a code other than S0002 only shows a toast, and any adapter
                // set earlier stays in place.
                if (response != null) {
                    if (response.code.equals("S0002")) {
                        refreshUI(response);
                    } else {
                        ToastHelper.AlertMessageInBottom(mActivity, response.data);
                    }
                } else {
                    ToastHelper.AlertMessageInBottom(mActivity, "获取地址列表失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastHelper.AlertMessageInBottom(mActivity, "网络异常");
            }
        });
    }

    private void refreshUI(AddressListResponse addressListResponse) {
        // The adapter is built from this same addressList, so the position of a click indexes into
        // the list kept here.
        this.mAddressListResponse = addressListResponse;
        addressAdapter = new AddressAdapter(mActivity, addressListResponse.addressList, selectMode);
        lv_address_list.setAdapter(addressAdapter);
        saveDefaultAddress(addressListResponse);
    }

    private void saveDefaultAddress(AddressListResponse addressListResponse) {
        // The first entry is taken as the default; an empty list leaves the earlier stored values
        // in place.
        if (addressListResponse != null && addressListResponse.addressList.size() > 0) {
            SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext);
            spHelper.putStringValue("ADDRESSER", addressListResponse.addressList.get(0).getConsignee());//首选地址，默认地址
            spHelper.putStringValue("ADDRESS", addressListResponse.addressList.get(0).getAddress());
            spHelper.putStringValue("PHONE", addressListResponse.addressList.get(0).getMobile());
            spHelper.putStringValue("ADDRESS_ID", addressListResponse.addressList.get(0).getId());
        }
    }

    private void toCreateAddressUI() {
        // Passing null sends no isEdit flag, unlike toEditAddressUI.
        mActivity.replaceFragment(AddressModificationFragment.class, "AddressEditFragment", null);
    }

    private void toEditAddressUI(AddressInfo addressInfo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", true);
        // The address goes in as a Serializable under the key addressInfo, the same key
        // backToSubmitActivity uses.
        bundle.putSerializable("addressInfo", addressInfo);
        mActivity.replaceFragment(AddressModificationFragment.class, "AddressEditFragment", bundle);
    }

    private void backToSubmitActivity(AddressInfo addressInfo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressInfo", addressInfo);
        intent.putExtras(bundle);
        intent.setClass(mActivity, OrderSubmitActivity.class);
        // The result is set before finish so that the activity which started AddressActivity for a
        // result receives it.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }


    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_back:
                    if(mActivity!=null){
                        // Back goes through the activity's own back handling rather than finish().
                        mActivity.onBackPressed();
                    }
                    break;
                case R.id.tv_create:
                    toCreateAddressUI();
                    break;
                default:
                    break;
            }

        }
    }


    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // mAddressListResponse is set in refreshUI before any adapter exists, so a row can
            // only be clicked once a list has been shown.
            addressInfo = mAddressListResponse.addressList.get(position);
            if (selectMode) {
                backToSubmitActivity(addressInfo);
            } else {
                toEditAddressUI(addressInfo);//编辑地址
            }
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
