/*
 * Lists the menu items of one category and lets the seller switch each item's status by tapping a
 * control in its row, or open an item's detail screen. The category is chosen by an index passed
 * in the arguments and read from the list that GlobalConfig holds. A status change sends the
 * item's fields with the flipped status. On success it writes the new status into that global list
 * and refreshes the list adapter. The scroll position is saved when scrolling stops and restored
 * each time the adapter is rebuilt on resume.
 */
package com.torveren.shahaoya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.bean.MenuCateInfoBean;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.MenuDetailActivity;
import com.torveren.shahaoya.activity.SellerActivity;
import com.torveren.shahaoya.adapter.MenuItemAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuItemFragment extends BaseFragment {
    /**
     * mPosition is the category index within GlobalConfig's list. mStatus is the status value most
     * recently computed or confirmed for an item.
     */
    private int mPosition;
    private String mStatus;
    private View mView;
    private SellerActivity mActivity;
    private ListView lv_menu_item;
    private ImageView header_back;
    private TextView header_title;
    private MenuItemAdapter adapter;
    public int scrolledX, scrolledY;
    private MenuCateInfoBean menuCateInfoBean;
    private Handler handler;
    /**
     * These are the message codes the item adapter sends through the handler, with the row index
     * in arg1. Both codes lead to the same toggle in updateMenuStatus.
     */
    public static final int MSG_DOWN = 0x00;
    public static final int MSG_UP = 0x01;

    public MenuItemFragment() {
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DOWN:
                        updateMenuStatus(msg.arg1, MSG_DOWN);
                        break;
                    case MSG_UP:
                        updateMenuStatus(msg.arg1, MSG_UP);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SellerActivity) getActivity();
        getParams();
    }

    /**
     * Flips the status: "0" becomes "1", and any other value, including "1", becomes "0". The new
     * status is sent together with the item's id, price, market_price, store and intro.
     */
    private void updateMenuStatus(final int position, int status) {
        if (menuCateInfoBean.menuInfoList.get(position).status.equals("0")) {
            mStatus = "1";
        } else {
            mStatus = "0";
        }

        final HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("id", menuCateInfoBean.menuInfoList.get(position).id);

        // 去掉标题中的"(批)"标记
        String myTitle = menuCateInfoBean.menuInfoList.get(position).title;
        // Only the marker is removed. For example, "(批)茶(大)" becomes "茶(大)".
        if (myTitle.contains("(批)")) {
            myTitle = myTitle.replace("(批)", "");
        }
        hashmap.put("title", myTitle);

        hashmap.put("price", menuCateInfoBean.menuInfoList.get(position).price);
        hashmap.put("market_price", menuCateInfoBean.menuInfoList.get(position).market_price);
        hashmap.put("store", menuCateInfoBean.menuInfoList.get(position).store);
        hashmap.put("intro", menuCateInfoBean.menuInfoList.get(position).intro);
        hashmap.put("status", "" + mStatus);
        // modifyGlobalConfig reads mStatus when the reply arrives, so the reply first sets it back
        // to the status its own request sent.
        RequestCenter.editMenuTask(mActivity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, boolean obtainedFromCache) {
                if (response != null) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        String code = resultObj.getString("code");
                        String data = resultObj.getString("data");
                        if (code.equals("S0002")) {
                            ToastHelper.AlertMessageInCenter(mActivity, data);
                            mStatus = hashmap.get("status");
                            modifyGlobalConfig(position);
                        } else {
                            ToastHelper.AlertMessageInCenter(mActivity, data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only shows a message, and the item's status is left unchanged.
                ToastHelper.AlertMessageInCenter(mActivity, "网络异常");
            }
        }, hashmap);
    }

    private void modifyGlobalConfig(int position) {
        // Writes the status into the global list at category mPosition and row position. getParams
        // took menuCateInfoBean from that same list entry, so the adapter built from it sees the
        // new value after notifyDataSetChanged.
        GlobalConfig.getMenuCateInfoResponse().menuCateInfoList.get(mPosition).menuInfoList.get(position).status = mStatus;
        adapter.notifyDataSetChanged();
    }

    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, menuCateInfoBean stays null and refreshUI leaves the list empty.
            mPosition = bundle.getInt("position");
            menuCateInfoBean = GlobalConfig.getMenuCateInfoResponse().menuCateInfoList.get(mPosition);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_menu_item, null);
        }
        // The cached view is detached from its previous parent, because Android throws if a view
        // that still has a parent is added again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        lv_menu_item = (ListView) view.findViewById(R.id.lv_menu_item);
        header_back = (ImageView) view.findViewById(R.id.header_back);
        header_title = (TextView) view.findViewById(R.id.header_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        header_back.setOnClickListener(new MyClickListener());
        lv_menu_item.setOnItemClickListener(new MyItemClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        // The adapter is rebuilt on every resume, so status changes made on the detail screen show
        // up after returning.
        refreshUI();

        super.onResume();
    }

    private void refreshUI() {
        if (menuCateInfoBean != null) {
            header_title.setText(menuCateInfoBean.cate_name);
            adapter = new MenuItemAdapter(mActivity, handler, menuCateInfoBean);
            lv_menu_item.setAdapter(adapter);
            // 记住滚动位置, 刷新后恢复
            lv_menu_item.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The first visible row and its pixel offset are saved
                    // only when scrolling stops. setSelectionFromTop below restores them after the
                    // adapter is replaced.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        mFirstItem = view.getFirstVisiblePosition();
                        mFirstItemTop = view.getChildAt(0).getTop();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            // Restores the row and pixel offset saved by the scroll listener. On the first show
            // both values are 0, which means the top of the list.
            lv_menu_item.setSelectionFromTop(mFirstItem, mFirstItemTop);
        }
    }

    /**
     * These hold the first visible row and its top offset in pixels. They survive the adapter
     * being rebuilt because they are fields.
     */
    int mFirstItem = 0, mFirstItemTop = 0;

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_back:
                    if (mActivity != null) {
                        // The back arrow calls the activity's onBack.
                        mActivity.onBack();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            toMenuDetailFragment(position);
        }
    }

    private void toMenuDetailFragment(int position) {
        Bundle bundle = new Bundle();
        // Passes both the category index and the row index, so the detail screen can find the item
        // in the same global list.
        bundle.putInt("mPosition", mPosition);
        bundle.putInt("position", position);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(mActivity, MenuDetailActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

}
