/*
 * Shows the cart passed in the fragment arguments as a list, lets the user change or remove a row
 * through a dialog, and keeps the total count and price in the footer up to date. onCreate reads
 * the CartBean from the arguments. onViewCreated binds the views, wires the listeners, then builds
 * the adapter over that same bean and fills in the totals. A list tap stores the row index in the
 * shared field position, and the dialog's delete, OK and quick-amount buttons act on that row.
 * Each change notifies the adapter and recomputes the totals. Submit hands the bean, money and num
 * to the order screen and finishes the host activity.
 */
package com.torveren.shahaoya.fragment;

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

import com.torveren.billbean.bean.CartBean;
import com.torveren.billbean.bean.Commodity;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.OrderSubmitActivity;
import com.torveren.shahaoya.activity.ShopCommodityActivity;
import com.torveren.shahaoya.adapter.CartAdapter;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;
import com.torveren.shahaoya.common.CartHelper;
import com.torveren.shahaoya.view.ModifyAmountDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartFragment extends BaseFragment {

	private LayoutInflater mLayoutInflater;
	private ShopCommodityActivity mActivity;
	private View mView;
	private Bundle bundle;

	private ImageView header_back;
	private TextView header_title;
	private ListView lv_cart;
	private TextView tv_amount;
	private TextView tv_price;
	private TextView tv_submit;

	private CartBean cartBean;
	private CartAdapter cartAdapter;
	private ModifyAmountDialog modifyAmountDialog;
	/**
	 * Index of the last tapped row; ItemClickListener sets it before the dialog opens, and the
	 * delete and amount handlers read it.
	 */
	private int position;
	private String mAmount;

	/**
	 * Cached by refreshUI so comfirmCart can send the same totals the footer shows.
	 */
	private double money;
	private int num;
	private ArrayList<Commodity> commodityList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ShopCommodityActivity) getActivity();
		getParams();
	}

	/**
	 * Without arguments cartBean stays null; initData and refreshUI read it with no null check, so
	 * the "cartBean" argument is required.
	 */
	private void getParams() {
		bundle = this.getArguments();
		if (bundle != null) {
			cartBean = (CartBean) bundle.get("cartBean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused when the view is created again, so the widgets keep
		// their state.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.activity_cart, null);
		}
		// A view can have only one parent, so the reused view is detached by clearing its old
		// parent before it is returned.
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
		// Must run after findViews and initViews, because refreshUI writes to tv_amount and
		// tv_price.
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		header_back = (ImageView) view.findViewById(R.id.header_back);
		header_title = (TextView) view.findViewById(R.id.header_title);
		lv_cart = (ListView) view.findViewById(R.id.lv_cart);
		tv_amount = (TextView) view.findViewById(R.id.tv_amount);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_submit = (TextView) view.findViewById(R.id.tv_submit);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_back.setOnClickListener(new MyClickListener());
		header_title.setText("购物车");
		tv_submit.setOnClickListener(new MyClickListener());
		lv_cart.setOnItemClickListener(new ItemClickListener());
		modifyAmountDialog = new ModifyAmountDialog(mActivity);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		commodityList = cartBean.commodityList;
		cartAdapter = new CartAdapter(mActivity, cartBean);
		lv_cart.setAdapter(cartAdapter);
		refreshUI();
	}

	/**
	 * The dialog's buttons act on the row in the field position, which the item listener has
	 * already set.
	 */
	private void modifyAmount(int position) {
		modifyAmountDialog.showDialog(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Removes the row at position only when the list is non-empty, then redraws the list
			// and recomputes the totals.
			case R.id.tv_delete:
				if (cartBean != null) {
					if (cartBean.commodityList.size() > 0) {
						cartBean.commodityList.remove(position);
						cartAdapter.notifyDataSetChanged();
						modifyAmountDialog.dismiss();
						refreshUI();
					}
				}
				break;
			case R.id.tv_ok:
				// The text goes through Integer.parseInt in refreshAdapter; text that is no int
				// keeps the dialog open with a message, and empty input only closes the dialog.
				mAmount = modifyAmountDialog.et_input_amount.getText()
						.toString();
				if (!TextUtils.isEmpty(mAmount)) {
					refreshAdapter(mAmount);
				} else {
					modifyAmountDialog.dismiss();
				}
				break;
			// Quick-amount buttons set the row's amount to a fixed 1 to 4 through the same path as
			// typed input.
			case R.id.tv_amount_1:
				refreshAdapter("1");
				break;
			case R.id.tv_amount_2:
				refreshAdapter("2");
				break;
			case R.id.tv_amount_3:
				refreshAdapter("3");
				break;
			case R.id.tv_amount_4:
				refreshAdapter("4");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parses the text into the selected row's amount. For example, "12" stores 12, then the list
	 * and totals are refreshed and the dialog closes. Text such as "abc" shows a toast and returns
	 * early, so the amount, the totals and the open dialog stay as they were. "-3" parses and is
	 * stored as is.
	 */
	private void refreshAdapter(String amount) {
		try {
			cartBean.commodityList.get(position).amount = Integer
					.parseInt(amount);
		} catch (NumberFormatException e) {
			ToastHelper.AlertMessageInBottom(mActivity, "请输入正确的数量");
			return;
		}
		cartAdapter.notifyDataSetChanged();
		modifyAmountDialog.dismiss();
		refreshUI();
	}

	/**
	 * Adds up the amounts for the count and takes the price from calcTotalPrice. For example, rows
	 * with 2 × "3.5" and 1 × "4" give "3份" and 11.0, which the "0.0#" pattern prints as "￥11.0".
	 * An empty list gives "0份" and "￥0.0".
	 */
	private void refreshUI() {
		int sum = 0;
		for (int i = 0; i < cartBean.commodityList.size(); i++) {
			sum = sum + cartBean.commodityList.get(i).amount;
		}
		money = calcTotalPrice();
		num = sum;
		tv_amount.setText(num + "份");
		tv_price.setText("￥" + new DecimalFormat("0.0#").format(money));
	}

	/**
	 * Each row's price string is parsed with Double.parseDouble and multiplied by its amount. A
	 * price that is not a number throws NumberFormatException, which is not caught here.
	 */
	private double calcTotalPrice() {
		double sum = 0;
		for (int i = 0; i < cartBean.commodityList.size(); i++) {
			sum += Double.parseDouble(cartBean.commodityList.get(i).getPrice())
					* cartBean.commodityList.get(i).amount;
		}
		return sum;
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The parameter shadows the field, so the outer field is set explicitly.
			CartFragment.this.position = position;
			modifyAmount(position);
		}

	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				mActivity.onBack();
				break;
			case R.id.tv_submit:
				comfirmCart();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Runs CartHelper.ConfirmCartOperation on the bean first. It then starts the order screen with
	 * the extras "cartBean", "money" and "num", and finishes the host activity after the start.
	 */
	private void comfirmCart() {
		CartHelper.ConfirmCartOperation(mActivity, cartBean);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("cartBean", this.cartBean);
		bundle.putDouble("money", money);
		bundle.putInt("num", num);
		intent.putExtras(bundle);
		intent.setClass(mActivity, OrderSubmitActivity.class);
		startActivity(intent);
		mActivity.finish();
	}

	@Override
	public void onResume() {
		// UmengStat is told about each resume and pause of the host activity.
		UmengStat.onResume(mActivity);
		super.onResume();
	}

	@Override
	public void onPause() {
		UmengStat.onPause(mActivity);
		super.onPause();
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
