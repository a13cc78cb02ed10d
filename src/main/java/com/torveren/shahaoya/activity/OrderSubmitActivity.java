/*
 * Checkout screen: it takes a cart, a goods total and an item count from the launching intent,
 * adds the cart's agent fee to the total, and lets the user choose an address, a coupon, a
 * delivery time and a note before sending the order. The address and coupon steps run through
 * child activities started for a result. When the user is not logged in, a login screen comes
 * first, and onActivityResult routes each request code back to the matching step. The chosen
 * address is kept in shared preferences and read back from there. Delivery times come from a
 * shop-time request keyed by the cart's shop id, and orderToJson packs everything into the
 * order_carts parameter. A reply code of S0002 opens the success screen and passes the cart to
 * CartHelper.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torveren.billbean.bean.AddressInfo;
import com.torveren.billbean.bean.CartBean;
import com.torveren.billbean.bean.Commodity;
import com.torveren.billbean.bean.CouponsInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billbean.db.SHYDBOperation;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.common.CartHelper;
import com.torveren.shahaoya.view.LoadingController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title:订单提交</p>
 */
public class OrderSubmitActivity extends BaseFragmentActivity {
    /**
     * Request codes for startActivityForResult. onActivityResult tells the steps apart only by
     * these values, so each must stay distinct.
     */
    private static final int requestAddressCode = 1111;
    private static final int requestVipCode = 2222;
    private static final int requestSubmitCode = 3333;
    private static final int requestCouponsLoginCode = 4444;
    private static final int requestCouponsCode = 5555;
    private static final String TIME_FORMAT = "hh:mm";
    private Context context;
    private TextView header_title;
    private ImageView header_back;
    /**
     * Delivery times from the last non-empty shop-time reply. Both list listeners index into it by
     * position, and it stays null if every request failed or came back empty.
     */
    private ArrayList<String> dataList;
    /**
     * Labels shown in the time popup. It stays null until a shop-time reply with entries or an
     * error arrives, and the arrival-time click checks for null to decide whether to request
     * first.
     */
    private String[] times;
    private Spinner sp_menu;
    private TextView tv_addresser_content;//收件人
    private TextView tv_dizhi_content;//地址
    private TextView tv_arrival_time_content; //送达时间
    private TextView tv_price; //总价
    private TextView tv_submit; //提交订单
    /* 购物车数据 */
    private ArrayList<Commodity> commodityList;
    private CartBean cartBean;
    /**
     * money is the displayed payable amount, while acmoney keeps the total before any coupon. A
     * second coupon is subtracted from the undiscounted figure, not from the first discounted one:
     * acmoney 30 with coupon 5 gives 25, then coupon 10 gives 20, not 15.
     */
    private double money;
    private double acmoney;
    private int num;

    /**
     * Only one of these two is visible: the select layout when a stored address id exists,
     * otherwise the add layout (see initUserAddress).
     */
    private RelativeLayout select_address_layout;
    private RelativeLayout add_address_layout;

    private RelativeLayout arrival_layout;//送达时间

    private RelativeLayout pay_coupons_layout;//红包
    private TextView pay_coupons_content;//红包金额

    private EditText pay_order_desc;//订单备注
    /**
     * Filled from the note field by getOrderData just before each createOrderTask, and read by
     * orderToJson.
     */
    private String order_desc;

    private AddressInfo addressInfo;
    private SHYDBOperation operation;

    // 订单相关信息
    private String mPhone;
    /**
     * Null means no address chosen yet; submitOrder checks this before checking login.
     */
    private String mAddressId;
    private String mAddress;
    private String mAddresser;
    /**
     * Sent as ship_time. It starts as the immediate-delivery label and is replaced by a spinner or
     * popup selection taken from dataList.
     */
    private String sendTime = "立即送出";

    // 优惠券
    private CouponsInfo couponsInfo;
    /**
     * Stays null until a coupon is picked in CouponsActivity.
     */
    private String mCouponsId;
    private String mCouponsMoney;
    private String mCouponsTitle;

    private RelativeLayout mainLayout;
    private PopupWindow popupWindow;
    private LoadingController loadingController;

    private SharedPreferencesHelper spHelper;

    private TextView tv_agent_fee_content;
    private String shopId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order_new);

        context = this;
        loadingController = LoadingController.getInstance();
        spHelper = SharedPreferencesHelper.getInstance(context);

        operation = new SHYDBOperation(context);

        // Must run before initViews and initData, because both read cartBean, so the launching
        // intent has to carry a cartBean extra.
        getIntentParams();

        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    private void getIntentParams() {
        // A missing money or num extra reads as 0. money and acmoney start equal because no coupon
        // is applied yet.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cartBean = (CartBean) bundle.get("cartBean");

            acmoney = money = bundle.getDouble("money");
            num = bundle.getInt("num");
        }
    }

    @Override
    protected void findViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        header_back = (ImageView) findViewById(R.id.header_back); //返回
        header_title = (TextView) findViewById(R.id.header_title);
        tv_addresser_content = (TextView) findViewById(R.id.tv_addresser_content);
        tv_dizhi_content = (TextView) findViewById(R.id.tv_dizhi_content);
        sp_menu = (Spinner) findViewById(R.id.sp_menu);  //可用时间
        tv_arrival_time_content = (TextView) findViewById(R.id.tv_arrival_time_content);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        add_address_layout = (RelativeLayout) findViewById(R.id.add_address_layout);
        select_address_layout = (RelativeLayout) findViewById(R.id.select_address_layout);
        tv_agent_fee_content = (TextView) findViewById(R.id.tv_agent_fee_content);

        arrival_layout = (RelativeLayout) findViewById(R.id.arrival_layout); //送达时间
        pay_coupons_layout = (RelativeLayout) findViewById(R.id.pay_coupons_layout); //优惠券
        pay_coupons_content = (TextView) findViewById(R.id.pay_coupons_content);
        pay_order_desc = (EditText) findViewById(R.id.pay_order_desc);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        header_back.setOnClickListener(new MyClickListener());
        tv_submit.setOnClickListener(new MyClickListener());
        add_address_layout.setOnClickListener(new MyClickListener());
        select_address_layout.setOnClickListener(new MyClickListener());
        pay_coupons_layout.setOnClickListener(new MyClickListener());

        sp_menu.setOnItemSelectedListener(new MyItemSelectedListener());

        header_title.setText("提交订单");
        arrival_layout.setOnClickListener(new MyClickListener());

        // The label shows the fee string as given. For the total it is parsed, and a value that
        // fails to parse, null included, counts as 0.
        tv_agent_fee_content.setText("￥ " + cartBean.agent_fee);
        double fee = 0;
        try {
            fee = Double.parseDouble(cartBean.agent_fee);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The fee goes into both totals, so a later coupon subtracts from goods plus fee. Example:
        // money 25.5 and fee "3" give 28.5.
        acmoney = money = money + fee;
        // "#.#" keeps at most one decimal and drops a trailing zero, with half-even rounding: 28.0
        // shows as ￥28, 28.56 as ￥28.6.
        DecimalFormat df = new DecimalFormat("#.#");
        tv_price.setText("￥" + df.format(money));
    }

    /**
     * Builds a fresh popup on every call from the current times array and shows it centred over
     * mainLayout. Callers must fill times first, as the arrival-time click does through
     * requestArrivalTime.
     */
    private void initPopWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.popupwindow_select_order_time, null);
        contentView.setBackgroundColor(Color.GRAY);
        int width = (int) getResources().getDimension(R.dimen.dimen_300);
        int height = (int) getResources().getDimension(R.dimen.dimen_400);

        popupWindow = new PopupWindow(findViewById(R.id.mainLayout),
                width, height);

        popupWindow.setContentView(contentView);

        TextView textView = (TextView) contentView.findViewById(R.id.text);
        textView.setText("选择送货时间");

        ListView listView = (ListView) contentView.findViewById(R.id.timeList);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_single_choice,times);
        listView.setItemChecked(0,true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new MyItemClickListener());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // setItemChecked only marks a row once a choice mode is set, so the first row is marked
        // here, after setChoiceMode.
        listView.setItemChecked(0,true);

        // 设置好参数之后再show
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
    }

    private void dismissPopuoWindow() {
        // Does nothing if no popup has been built yet or it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Prefetches delivery times when the screen opens, with no loading bar. A null or empty reply
     * leaves times null, so the arrival-time click requests again. An error sets times to the
     * single fallback entry and leaves dataList null.
     */
    private void initSpinnerData() {
        RequestCenter.requestShopTimeTask(context, new Response.Listener<ArrayList<String>>() {
            @Override
            public void onResponse(ArrayList<String> response, boolean isFromCache) {
                if (response != null && response.size() > 0) {
                    dataList = response;
                    initSpinner(response);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                initSpinner(null);
            }
        }, cartBean.shopId);
    }

    /**
     * The same shop-time request, triggered by the arrival-time click. The loading bar is
     * dismissed on both the reply and the error path. The popup opens only for a non-empty reply,
     * while an error stores the fallback entry and shows a toast instead.
     */
    private void requestArrivalTime() {
        loadingController.showToastLoadingBar(this, "加载数据");
        RequestCenter.requestShopTimeTask(context, new Response.Listener<ArrayList<String>>() {
            @Override
            public void onResponse(ArrayList<String> response, boolean isFromCache) {
                if (response != null && response.size() > 0) {
                    dataList = response;
                    initSpinner(response);
                    initPopWindow();
                }
                loadingController.dismissLoadingBar();

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                initSpinner(null);
                loadingController.dismissLoadingBar();
                ToastHelper.AlertMessageInBottom(context, "获取送达时间失败，请稍候再试!");
            }
        }, cartBean.shopId);
    }

    /**
     * Only fills the times array, copying the list in order. A null list gives one entry holding
     * the immediate-delivery label.
     */
    private void initSpinner(ArrayList<String> list) {
        if (list == null) {
            times = new String[1];
            times[0] = "立即送出";
        }else {
            times = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                times[i] = list.get(i);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        shopId = cartBean.shopId;
        commodityList = cartBean.commodityList;
        initUserAddress();
        initSpinnerData();
    }

    /**
     * Picks the layout from the ADDRESS_ID preference and fills the labels from the stored
     * preferences. It runs at startup and again after an address is picked, once onActivityResult
     * has written the new values.
     */
    private void initUserAddress() {
        mAddressId = spHelper.getStringValue("ADDRESS_ID");

        if (mAddressId == null) {
            select_address_layout.setVisibility(View.GONE);
            add_address_layout.setVisibility(View.VISIBLE);
        } else {
            add_address_layout.setVisibility(View.GONE);
            select_address_layout.setVisibility(View.VISIBLE);

            mAddresser = spHelper.getStringValue("ADDRESSER");
            mAddress = spHelper.getStringValue("ADDRESS");
            mAddressId = spHelper.getStringValue("ADDRESS_ID");

            tv_addresser_content.setText(mAddresser);
            tv_dizhi_content.setText(mAddress);
        }
    }

    private void toAddressActivity() {
        Log.i(TAG, "toAddressActivity");
        // Without login it opens VipActivity with isBack, and a result intent for requestVipCode
        // calls this method again, which can then reach AddressActivity in select mode.
        if (!UserInfoController.isLogin()) {//如果未登录
            Log.i(TAG, "VipActivity");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBack", true);
            intent.putExtras(bundle);
            intent.setClass(context, VipActivity.class);
            startActivityForResult(intent, requestVipCode);
        }else {//已登录
            Log.i(TAG, "AddressActivity");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("selectMode", true);
            intent.putExtras(bundle);
            intent.setClass(context, AddressActivity.class);
            startActivityForResult(intent, requestAddressCode);
        }
    }

    private void toCouponsActivity() {
        Log.i(TAG, "toCouponsActivity");
        // Same login-then-retry pattern as toAddressActivity, using the coupon request codes and
        // opening CouponsActivity in select mode.
        if (!UserInfoController.isLogin()) {//如果未登录
            Log.i(TAG, "VipActivity");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBack", true);
            intent.putExtras(bundle);
            intent.setClass(context, VipActivity.class);
            startActivityForResult(intent, requestCouponsLoginCode);
        }else {//已登录
            Log.i(TAG, "CouponsActivity");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("selectMode", true);
            intent.putExtras(bundle);
            intent.setClass(context, CouponsActivity.class);
            startActivityForResult(intent, requestCouponsCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Every step depends only on requestCode and a non-null returned intent; resultCode is not
        // consulted. A child that returns no intent ends the flow here.
        if (intent == null){
            Log.i(TAG, "SubmitOrderActivity onActivityResult intent = null");
        }else {
            if (requestCode == requestAddressCode) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    Log.i(TAG, "SubmitOrderActivity onActivityResult bundle = null");
                    return;
                }
                // Expects an addressInfo extra. Its fields are written to preferences through the
                // global context so that initUserAddress, and later screens, can read the choice
                // back.
                addressInfo = (AddressInfo) bundle.get("addressInfo");

                mPhone = addressInfo.getMobile();
                mAddresser = addressInfo.getConsignee();
                mAddress = addressInfo.getAddress();
                mAddressId = addressInfo.getId();

                SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext);
                spHelper.putStringValue("ADDRESSER", mAddresser);
                spHelper.putStringValue("ADDRESS", mAddress);
                spHelper.putStringValue("PHONE", mPhone);
                spHelper.putStringValue("ADDRESS_ID", mAddressId);

                initUserAddress();
            } else if (requestCode == requestVipCode) {
                toAddressActivity();
            } else if (requestCode == requestSubmitCode) {
                // Reached after login for submission: the note is read again and the order is sent
                // without going back through submitOrder.
                getOrderData();
                createOrderTask();
            } else if (requestCode == requestCouponsLoginCode) {
                toCouponsActivity();
            } else if (requestCode == requestCouponsCode) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    Log.i(TAG, "SubmitOrderActivity onActivityResult bundle = null");
                    return;
                }
                couponsInfo = (CouponsInfo) bundle.get("couponsInfo");
                mCouponsId = couponsInfo.getId();
                mCouponsMoney = couponsInfo.getMoney();

                pay_coupons_content.setText("￥ " + mCouponsMoney);

                // The discount is taken from acmoney and clamped at zero. Example: acmoney 28.5
                // with coupon "30" gives -1.5, shown as ￥0.
                money = acmoney - Double.valueOf(mCouponsMoney);
                money = (money < 0)? 0 : money;
                DecimalFormat df = new DecimalFormat("#.#");
                tv_price.setText("￥" + df.format(money));
            }

            // Only reached when the intent is non-null and no branch returned early on a missing
            // bundle.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Checks the address first, then login. A missing address shows a prompt and starts the
     * address flow. Without login, VipActivity is opened with requestSubmitCode, and its result
     * resumes submission in onActivityResult.
     */
    private void submitOrder() {
        Log.i(TAG, "submitOrder");
        if (mAddressId == null) {
            ToastHelper.AlertMessageInBottom(context, "请设置您的收货地址");
            toAddressActivity();
        } else if (!UserInfoController.isLogin()){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBack", true);
            intent.putExtras(bundle);
            intent.setClass(context, VipActivity.class);
            startActivityForResult(intent, requestSubmitCode);
        } else {
            getOrderData();
            createOrderTask();
        }
    }

    private void getOrderData() {
        order_desc = pay_order_desc.getText().toString();
    }

    private void createOrderTask() {
        loadingController.showToastLoadingBar(this, "正在提交订单");
        Log.i(TAG, "createOrderTask");

        // The item list, shop id and address come from fields set earlier; sendTime, order_desc
        // and mCouponsId are read inside orderToJson.
        String json = orderToJson(mAddressId, shopId, commodityList);
        Log.i(TAG, "json = " + json);
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("order_carts", json);

        RequestCenter.createOrderTask(context, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, boolean isFromCache) {
                Log.i(TAG, "onResponse");
                // The data field is shown as a toast for any parsed reply, but only code S0002
                // counts as success. A reply without code or data ends in the JSONException catch,
                // and no toast is shown.
                if (response != null) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String code = resultObj.getString("code");
                        String data = resultObj.getString("data");

                        ToastHelper.AlertMessageInBottom(context, data);
                        if (code.equals("S0002")) {
                            Log.i(TAG, "S0002");

                            // Starts the success screen and finishes this one, then hands the cart
                            // to CartHelper.SubmitOrderOperation.
                            goWaitingActivity();
                            CartHelper.SubmitOrderOperation(context, cartBean);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loadingController.dismissLoadingBar();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastHelper.AlertMessageInBottom(context, "网络异常");
                loadingController.dismissLoadingBar();
            }
        }, hashmap);
    }

    private void goWaitingActivity() {
        Intent intent = new Intent();
        intent.setClass(context, OrderSuccessActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds one object with address, shop, coupon and items. For example:
     * {"address":{"id":"12"},"shop":{"id":"3","ship_time":"…","order_desc":""},"coupon":{},"items":[{"id":"7","num":"2"}]}.
     * Returns null if building the JSON throws.
     */
    public String orderToJson(String addressId, String shopId, ArrayList<Commodity> commodityList) {
        try {
            JSONObject object = new JSONObject();

            // address {
            JSONObject addressObj = new JSONObject();
            addressObj.put("id", addressId);
            object.put("address", addressObj);

            // shop {
            JSONObject shopObj = new JSONObject();
            shopObj.put("id", shopId);
            shopObj.put("ship_time", sendTime);
            shopObj.put("order_desc", order_desc);
            object.put("shop", shopObj);

            // coupon {
            JSONObject couponObj = new JSONObject();
            // With a null mCouponsId, org.json drops the key, so coupon is sent as an empty
            // object.
            couponObj.put("coupons_id", mCouponsId);
            object.put("coupon", couponObj);

            // items [{},{}]
            JSONArray array = new JSONArray();
            int length = commodityList.size();

            for (int i = 0; i < length; i++) {
                Commodity commodity = commodityList.get(i);
                String id = commodity.getId();
                // Amounts go out as strings: amount 2 becomes "2".
                String num = String.valueOf(commodity.amount);

                JSONObject commodityObject = new JSONObject();
                commodityObject.put("id", id);
                commodityObject.put("num", num);
                array.put(commodityObject);
            }//end for
            object.put("items", array);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }//end try

        return null;
    }

    @Override
    protected void onResume() {
        // Statistics session hook, paired with the one in onPause.
        UmengStat.onResume(context);
        super.onResume();
    }

    @Override
    protected void onPause() {
        UmengStat.onPause(context);
        super.onPause();
    }
    @Override
    public void onBack() {
        // Hides an open time popup before the base back handling runs.
        dismissPopuoWindow();
        super.onBack();
    }

    /**
     * Position indexes dataList, which matches times when times was filled from a reply. With an
     * empty dataList only the label changes and sendTime keeps its value.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (dataList == null || dataList.size() <= 0) {
                tv_arrival_time_content.setText("立即送达");
            } else {
                sendTime = dataList.get(position);
                tv_arrival_time_content.setText(sendTime);
            }
            dismissPopuoWindow();
        }
    }


    private class MyItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Ignored while no reply with entries has arrived, so sendTime keeps its previous
            // value.
            if (dataList == null || dataList.size() <= 0) {
                return;
            }
            sendTime = dataList.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * A separate instance is attached to each view; the switch on view id picks the action.
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_submit:
                    submitOrder();
                    break;
                case R.id.header_back:
                    OrderSubmitActivity.this.finish();
                    break;
                case R.id.add_address_layout:
                    toAddressActivity();
                    break;
                case R.id.select_address_layout:
                    toAddressActivity();
                    break;
                case R.id.pay_coupons_layout:
                    toCouponsActivity();
                    break;
                case R.id.arrival_layout:
                    // A null times means neither a reply nor an error has arrived yet, so times
                    // are requested first. Otherwise the cached times are reused.
                    if (times == null) {
                        requestArrivalTime();
                    } else {
                        initPopWindow();
                    }
                    break;
            }
        }
    }
}
