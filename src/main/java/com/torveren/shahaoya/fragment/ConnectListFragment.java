/*
 * Shows the accounts linked to the current user in one list and lets the user remove a link or
 * open a linked shop. On load it requests the connector list. On S0002 it keeps the reply in
 * mResponse and fills the list with buyers if there are any, otherwise with sellers. On any other
 * code it shows the no-connection layout. Both adapters receive the handler, whose delete messages
 * carry an id string in obj that is passed to delRelateTask.
 */
package com.torveren.shahaoya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.ConnectorResponse;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.ShopCommodityActivity;
import com.torveren.shahaoya.activity.WholesaleActivity;
import com.torveren.shahaoya.adapter.ConnectorBuyerAdapter;
import com.torveren.shahaoya.adapter.ConnectorSellerAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

/**
 * 关联商铺列表界面
 *
 */
public class ConnectListFragment extends BaseFragment {

    private View mView;
    private WholesaleActivity mActivity;

    private ListView lv_connect;
    private ImageView header_back;
    private TextView header_title;
    private RelativeLayout common_no_connect_person;

    private ConnectorBuyerAdapter buyAdapter;
    private ConnectorSellerAdapter sellerAdapter;

    /**
     * Last successful connector reply, kept so row taps can read the seller list; it stays null
     * until such a reply arrives.
     */
    private ConnectorResponse mResponse;

    public static final int MSG_DEL_BUYER = 1;
    public static final int MSG_DEL_SELLER = 2;

    /**
     * Both message kinds send their id to the same delete request; obj must hold a String or the
     * cast throws ClassCastException.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DEL_BUYER:
                    String buyid = (String) msg.obj;
                    delRelateTask(buyid);

                    break;
                case MSG_DEL_SELLER:
                    String sellid = (String) msg.obj;
                    delRelateTask(sellid);
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (WholesaleActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated once and reused; if it is still attached to a previous parent
        // it is detached before being returned again.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_connect_list, null);
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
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
        header_back = (ImageView) view.findViewById(R.id.header_back);
        header_title = (TextView) view.findViewById(R.id.header_title);
        lv_connect = (ListView) view.findViewById(R.id.lv_connect);
        common_no_connect_person = (RelativeLayout) view.findViewById(R.id.common_no_connect_person);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        header_back.setOnClickListener(new MyClickListener());
        header_title.setText("关联列表");
        lv_connect.setOnItemClickListener(new MyItemClickListener());
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        //请求关联商铺列表
        requestConnectList();

    }

    /**
     * 请求关联商铺列表
     */
    private void requestConnectList() {
        RequestCenter.getConnectorListTask(mActivity, new Response.Listener<ConnectorResponse>() {
            @Override
            public void onResponse(ConnectorResponse response, boolean fromCache) {
                if (response != null) {
                    // S0002 stores the reply and fills the list; any other code reveals the
                    // no-connection layout and shows a toast.
                    if (response.code.equals("S0002")) {
                        mResponse = response;
                        refreshUI(response);
                    } else {
                        common_no_connect_person.setVisibility(View.VISIBLE);
                        ToastHelper.AlertMessageInBottom(mActivity, "没有关联帐号");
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
     * 删除关联
     */
    private void delRelateTask(String id) {
        // The server's reply to a delete is only logged. The list is not requested again here, so
        // removed rows stay visible until the list is reloaded.
        RequestCenter.delRelateTask(mActivity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response, boolean fromCache) {
                Log.i(TAG, "response = " + response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastHelper.AlertMessageInBottom(mActivity, "网络异常");
            }
        }, id);
    }

    /**
     * 刷新列表界面 (注意 这里把原有的一个ListView当成两用了,既有ConnectorBuyerAdapter 也有 ConnectorSellerAdapter 所以其id不太准确)
     *
     * @param response
     */
    private void refreshUI(ConnectorResponse response) {

        // Buyers take precedence: with 2 buyers and 3 sellers only the buyers are shown. When both
        // lists are empty or null, no adapter is set.
        if (response.buyerList != null && response.buyerList.size() > 0) {

            //卖家为主方
            buyAdapter = new ConnectorBuyerAdapter(mActivity, handler, response.buyerList);
            lv_connect.setAdapter(buyAdapter);

        } else if (response.sellerList != null && response.sellerList.size() > 0) {

            //买家为主方
            sellerAdapter = new ConnectorSellerAdapter(mActivity, handler, response.sellerList);
            lv_connect.setAdapter(sellerAdapter);
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }


    /**
     * Only the header back arrow is handled, and it is passed to the host activity's onBack.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_back:
                    mActivity.onBack();
                    break;
            }
        }
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The tapped position is used as an index into sellerList. The seller's id, shop name
            // and an agent_fee of "0" go to ShopCommodityActivity, and the host activity is
            // finished after the new one starts.
            if (mResponse.sellerList != null && mResponse.sellerList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("shopId", mResponse.sellerList.get(position).id);
                bundle.putString("shopName", mResponse.sellerList.get(position).shop_name);
                bundle.putString("agent_fee", "0");

                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(mActivity, ShopCommodityActivity.class);
                mActivity.startActivity(intent);
                mActivity.finish();
            }

        }
    }

}
