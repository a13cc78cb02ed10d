/*
 * Lists the user's saved shops fetched from the server and opens a shop's commodity screen when a
 * row is tapped. initData starts requestCollectList. On code "S0002" the response list is kept in
 * collectBeanList and handed to a new CollectAdapter; any other code shows the empty-state layout.
 * The adapter receives this fragment's handler, and a MSG_DEL message carrying an id string makes
 * the handler send a delete request. Row taps index into collectBeanList, the same list the
 * adapter was built from.
 */
package com.torveren.shahaoya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.bean.CollectBean;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.CollectResponse;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.CollectActivity;
import com.torveren.shahaoya.activity.ShopCommodityActivity;
import com.torveren.shahaoya.adapter.CollectAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

import java.util.ArrayList;

public class CollectFragment extends BaseFragment {

	private CollectActivity mActivity;
	private View mView;

	private ImageView header_back;
	private TextView header_title;
	private ListView lv_collect;
	private RelativeLayout common_no_collection;

	private CollectAdapter collectAdapter;
	/**
	 * Stays null until a response with code "S0002" arrives.
	 */
	private ArrayList<CollectBean> collectBeanList = null;

	/**
	 * Message code the adapter sends through handler; msg.obj must carry the id as a String.
	 */
	public static final int MSG_DEL = 1;

	/**
	 * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
	 * that constructed the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DEL:
				// A non-String obj makes this cast throw ClassCastException.
				String id = (String) msg.obj;
				delCollectTask(id);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (CollectActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is reused across calls and detached from any previous parent before it is
		// returned, as in the cart screen.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_collect, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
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
		lv_collect = (ListView) view.findViewById(R.id.lv_collect);
		common_no_collection = (RelativeLayout) view
				.findViewById(R.id.common_no_collection);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_back.setOnClickListener(new MyClickListener());
		lv_collect.setOnItemClickListener(new MyItemClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		requestCollectList();
	}

	/**
	 * A new adapter is built on each call; a null or empty list hides the list and shows the
	 * empty-state layout.
	 */
	private void refreshUI(ArrayList<CollectBean> collectBeanList) {
		if (collectBeanList != null && collectBeanList.size() > 0) {
			common_no_collection.setVisibility(View.GONE);
			lv_collect.setVisibility(View.VISIBLE);
			collectAdapter = new CollectAdapter(mActivity, handler, collectBeanList);
			lv_collect.setAdapter(collectAdapter);
		} else {
			lv_collect.setVisibility(View.GONE);
			common_no_collection.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The shop id and name come from the bean; "agent_fee" and "like" are always sent as "0" and
	 * "1".
	 */
	private void toShopCommodityActivity(CollectBean collectBean) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("shopId", collectBean.id);
		bundle.putString("shopName", collectBean.shop_name);
		bundle.putString("agent_fee", "0");
		bundle.putString("like", "1");
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(mActivity, ShopCommodityActivity.class);
		startActivity(intent);
	}

	private void requestCollectList() {
		RequestCenter.requestCollectListTask(mActivity,
				new Response.Listener<CollectResponse>() {

					@Override
					public void onResponse(CollectResponse response,
							boolean fromCache) {
						// A null response leaves both views unchanged, and the error callback does
						// nothing, so the layout's initial visibility stays in that case.
						if (response != null) {
							if(response.code.equals("S0002")){
								collectBeanList = response.collectBeanList;
								refreshUI(collectBeanList);
							}else{
								lv_collect.setVisibility(View.GONE);
								common_no_collection.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	/**
	 * The id is passed as the last argument of the delete request.
	 */
	private void delCollectTask(String id) {
		RequestCenter.delCollectionTask(mActivity,
				new Response.Listener<String>() {

					// The list shown is not changed here after a delete; a network error is
					// reported.
					@Override
					public void onResponse(String response, boolean fromCache) {
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastHelper.AlertMessageInBottom(mActivity, "网络异常");
					}
				}, id);
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				mActivity.onBack();
				break;
			default:
				break;
			}
		}

	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is used directly as an index into collectBeanList, which holds because
			// the adapter was built from that list.
			CollectBean collectBean = collectBeanList.get(position);
			toShopCommodityActivity(collectBean);
		}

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
