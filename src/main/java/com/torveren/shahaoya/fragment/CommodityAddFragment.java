/*
 * Lets a seller pick one of the store's menus in a spinner, browse food subcategories and their
 * foods in two lists, and submit a chosen food as a commodity under that menu. Setup sends the
 * store-menu request and the subcategory request independently. The subcategory reply selects its
 * first entry and requests that entry's foods, keyed by sc_key. Choosing a spinner entry sets
 * cate_id and turns adding on or off in the food adapter, and the radio group sets wholesale. A
 * food tap, or a handler message, sets f_key and calls addCommodity, which sends whatever cate_id,
 * f_key and wholesale hold at that moment.
 */
package com.torveren.shahaoya.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.torveren.billbean.bean.FoodBean;
import com.torveren.billbean.bean.FoodSubClassBean;
import com.torveren.billbean.bean.StoreMenuBean;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.StoreFoodCateResponse;
import com.torveren.billbean.response.StoreFoodListResponse;
import com.torveren.billbean.response.StoreMenuResponse;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.SellerActivity;
import com.torveren.shahaoya.adapter.StoreMenuCateAdapter;
import com.torveren.shahaoya.adapter.StoreMenuItemAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖家添加商品界面
 *
 */
public class CommodityAddFragment extends BaseFragment {

    private View mView;
    private SellerActivity mActivity;

    private ListView lv_food_cate;
    private ListView lv_food;
    private Spinner sp_menu;
    private ImageView header_back;
    private TextView header_title;
    private RadioGroup rg_layout;

    private StoreMenuCateAdapter storeMenuCateAdapter;
    private StoreMenuItemAdapter storeMenuItemAdapter;

    /**
     * Key of the subcategory whose foods were last requested; food-list replies for any other key
     * are dropped.
     */
    private String sc_key;

    private ArrayList<FoodSubClassBean> foodCateList;
    private ArrayList<FoodBean> foodList;
    private ArrayList<StoreMenuBean> menuList;


    /**
     * Menu count plus one, because the spinner ends with a placeholder entry; for 3 menus this is
     * 4, positions 0 to 2 are menus and position 3 is the placeholder.
     */
    private int spmenu_length;
    /**
     * Id of the chosen menu; empty or null means no menu is chosen, so addCommodity refuses to
     * send and the food adapter is told adding is off.
     */
    private String cate_id;
    private String f_key;
    /**
     * Sent as the wholesale flag: "1" by default and for the batch button, "0" for the retail
     * button.
     */
    private String wholesale = "1";

    /**
     * Name of the chosen spinner entry, or the placeholder text; it is only logged.
     */
    private String mName;

    public static final int MSG_ADD_COMMODITY = 1;

    /**
     * Handed to StoreMenuItemAdapter in initFoodItemUI; for MSG_ADD_COMMODITY, arg1 is read as an
     * index into foodList, so it must refer to the list currently held there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_COMMODITY:
                    int position = msg.arg1;
                    f_key = foodList.get(position).f_key;
                    addCommodity();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (SellerActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated once and reused when the view is created again, so state set
        // on the views stays with them.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_commodity_add, null);
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Views must be looked up before listeners are attached to them, and both must happen
        // before initData starts requests whose callbacks fill those views.
        findViews(view);

        initViews(savedInstanceState);

        initData(savedInstanceState);

        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void findViews(View view) {

        lv_food_cate = (ListView) view.findViewById(R.id.lv_food_cate);
        lv_food = (ListView) view.findViewById(R.id.lv_food);
        sp_menu = (Spinner) view.findViewById(R.id.sp_menu);
        header_back = (ImageView) view.findViewById(R.id.header_back);
        header_title = (TextView) view.findViewById(R.id.header_title);
        rg_layout = (RadioGroup) view.findViewById(R.id.rg_layout);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        lv_food_cate.setOnItemClickListener(new MyFoodCateItemClicKListener());
        lv_food.setOnItemClickListener(new MyFoodItemClickListener());
        header_back.setOnClickListener(new MyClickListener());
        sp_menu.setOnItemSelectedListener(new MyItemSelectedListener());
        rg_layout.setOnCheckedChangeListener(new RadioButtonChangeListener());
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        header_title.setText("添加商品");

        // The two requests run independently and their replies may arrive in either order; the
        // food list only loads after the subcategory reply.
        requestMenuTask();

        requestFoodCateTask();
    }

    /**
     * 请求店铺菜单
     */
    private void requestMenuTask() {
        RequestCenter.getStoreMenuTask(mActivity, new Response.Listener<StoreMenuResponse>() {

            @Override
            public void onResponse(StoreMenuResponse response, boolean fromCache) {
                if (response != null) {
                    // On S0002 the spinner is built from the menus; any other code shows the
                    // server's data text as a toast, and a null reply changes nothing.
                    if (response.code.equals("S0002")) {
                        //该店铺有菜单
                        initSpinner(response.menuList);
                    } else {
                        ToastHelper.AlertMessageInBottom(mActivity, response.data);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 请求食物二级分类列表
     */
    private void requestFoodCateTask() {
        RequestCenter.getStoreFoodCateTask(mActivity, new Response.Listener<StoreFoodCateResponse>() {

            @Override
            public void onResponse(StoreFoodCateResponse response, boolean fromCache) {
                if (response != null) {
                    // On S0002 the subcategory list is shown and its first entry's foods are
                    // requested; otherwise the server's data text is shown.
                    if (response.code.equals("S0002")) {
                        //该店铺有食物二级分类
                        initFoodCateUI(response.foodList);
                    } else {
                        ToastHelper.AlertMessageInBottom(mActivity, response.data);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 初始化spinner
     * 说明 : 注意  这个spinner的displayText的内容设定成了其列表的倒数第一个菜单
     *
     * @param menuList
     */
    private void initSpinner(ArrayList<StoreMenuBean> menuList) {
        // Builds the spinner labels as the menu names followed by one placeholder; for menus A and
        // B the labels are A, B and the placeholder, with spmenu_length 3.
        if (menuList != null) {
            this.menuList = menuList;

            spmenu_length = menuList.size() + 1;

            String items[] = new String[spmenu_length];
            for (int i = 0; i < spmenu_length; i++) {
                if (i == spmenu_length - 1) {
                    items[i] = "请选择分类";
                } else {
                    items[i] = menuList.get(i).name;
                }

                Log.i(TAG, items[i]);
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, items);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_menu.setAdapter(arrayAdapter);

            // Starting on the placeholder means no menu is chosen yet, which matches the empty
            // cate_id that blocks adding.
            mName = items[spmenu_length - 1];
            sp_menu.setSelection(spmenu_length - 1);
        }
    }


    /**
     * 刷新食物分类栏界面
     *
     * @param foodList
     */
    private void initFoodCateUI(ArrayList<FoodSubClassBean> foodList) {
        // Expects at least one subcategory, since entry 0 is highlighted and its sc_key is read to
        // request the first food list.
        if (foodList != null) {
            this.foodCateList = foodList;
            storeMenuCateAdapter = new StoreMenuCateAdapter(mActivity, foodList);
            storeMenuCateAdapter.setSelectedPosition(0);
            lv_food_cate.setAdapter(storeMenuCateAdapter);

            sc_key = foodList.get(0).sc_key;

            requestFoodItemTask();
        }
    }

    /**
     * A new adapter replaces the old one on every food-list reply; it gets the handler for row
     * actions and is told to allow adding only when a menu is already chosen.
     */
    private void initFoodItemUI(ArrayList<FoodBean> foodList) {
        if (foodList != null) {

            this.foodList = foodList;

            storeMenuItemAdapter = new StoreMenuItemAdapter(mActivity, handler, foodList);
            lv_food.setAdapter(storeMenuItemAdapter);

            if (storeMenuItemAdapter != null) {
                if (TextUtils.isEmpty(cate_id)) {
                    storeMenuItemAdapter.canAddCommodity(false);
                } else {
                    storeMenuItemAdapter.canAddCommodity(true);
                }
            }
        }
    }

    /**
     * 根据食物二级分类请求食物列表
     */
    private void requestFoodItemTask() {
        // Snapshot of sc_key at send time. If the user taps category A and then B, A's reply
        // carries key A while sc_key is B, so it is ignored.
        final String key = sc_key;
        RequestCenter.getStoreFoodListTask(mActivity, new Response.Listener<StoreFoodListResponse>() {

            @Override
            public void onResponse(StoreFoodListResponse response, boolean fromCache) {
                // 只显示最后点击的分类的回复
                if (response != null && TextUtils.equals(key, sc_key)) {
                    if (response.code.equals("S0002")) {
                        //该分类下有食物
                        initFoodItemUI(response.foodList);
                    } else {
                        ToastHelper.AlertMessageInBottom(mActivity, response.data);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, sc_key);
    }

    /**
     * 添加商品
     */
    private void addCommodity() {
        // Without a chosen menu nothing is sent and the user is asked to pick a category.
        if (TextUtils.isEmpty(cate_id)) {
            ToastHelper.AlertMessageInBottom(mActivity, "请选择商品分类");
        } else {

            Log.i(TAG, "cate_id = " + cate_id);
            Log.i(TAG, "f_key = " + f_key);
            Log.i(TAG, "wholesale = " + wholesale);
            Log.i(TAG, "mName = " + mName);

            // The reply is parsed as JSON with code and data fields, and data is shown as a toast
            // in both branches. A missing field throws JSONException, which is printed, and no
            // toast appears.
            RequestCenter.addCommodityTask(mActivity, new Response.Listener<String>() {
                @Override
                public void onResponse(String response, boolean fromCache) {
                    if (response != null) {
                        try {
                            JSONObject resultObj = new JSONObject(response);
                            String code = resultObj.getString("code");
                            String data = resultObj.getString("data");

                            if (code.equals("S0002")) {
                                ToastHelper.AlertMessageInBottom(mActivity, data);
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
            }, cate_id, f_key, wholesale);
        }
    }


    /**
     * No fragment is returned for navigating up.
     */
    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    /**
     * 左侧cate点击事件
     */
    class MyFoodCateItemClicKListener implements AdapterView.OnItemClickListener {
        /**
         * Moves the highlight to the tapped row and redraws the list, then switches sc_key and
         * requests that subcategory's foods.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            storeMenuCateAdapter.setSelectedPosition(position);
            storeMenuCateAdapter.notifyDataSetInvalidated();

            sc_key = foodCateList.get(position).sc_key;
            // With quick taps only the reply for the last tapped category fills the list.
            requestFoodItemTask();
        }
    }

    /**
     * 右侧食物item点击
     */
    class MyFoodItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Same path as the handler message: the tapped row's f_key is stored, then addCommodity
         * checks cate_id and sends.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            f_key = foodList.get(position).f_key;
            addCommodity();
        }
    }

    /**
     * spinner点击
     */
    class MyItemSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * The last position is the placeholder and clears the choice. For 3 menus, position 3 sets
         * cate_id to "", while position 1 takes id and name from menuList.get(1).
         */
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Get select item
            if (position == spmenu_length - 1) {
                cate_id = "";
                mName = "请选择分类";
            } else {
                cate_id = menuList.get(position).id;
                mName = menuList.get(position).name;
            }

            // Keeps the food adapter's add permission in step with the choice; before the first
            // food reply there is no adapter, and initFoodItemUI applies the same rule later.
            if (storeMenuItemAdapter != null) {
                if (TextUtils.isEmpty(cate_id)) {
                    storeMenuItemAdapter.canAddCommodity(false);
                } else {
                    storeMenuItemAdapter.canAddCommodity(true);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * 切换布局 整批、零售
     */
    class RadioButtonChangeListener implements RadioGroup.OnCheckedChangeListener {

        /**
         * Only the retail and batch button ids change wholesale; any other checked id leaves it as
         * it was.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.getCheckedRadioButtonId() == R.id.rb_retail) {
                wholesale = "0";
            } else if (group.getCheckedRadioButtonId() == R.id.rb_batch) {
                wholesale = "1";
            }
        }
    }

    /**
     * Maps a checked state to "1" and an unchecked state to "0" for wholesale.
     */
    class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                wholesale = "1";
            } else {
                wholesale = "0";
            }
        }
    }


    /**
     * The back arrow hands control to the host activity's onBack.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mActivity.onBack();
        }
    }


}
