/*
 * Shows the cart passed in by the previous screen as a list, lets the user change or remove an
 * item's quantity through a dialog, keeps the item count and total price at the bottom up to date,
 * and hands the cart on to order submission. onCreate reads the CartBean extra and binds the
 * views, then builds a CartAdapter over that same bean, so edits to cartBean.commodityList show in
 * the list after notifyDataSetChanged. A row tap stores its index in position and opens
 * ModifyAmountDialog with clickListener. Each dialog button then works on the item at that stored
 * index through refreshAdapter, which ends by recomputing the totals in refreshUI.
 */
package com.torveren.shahaoya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.bean.CartBean;
import com.torveren.billbean.bean.Commodity;
import com.torveren.billbean.stat.UmengStat;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.adapter.CartAdapter;
import com.torveren.shahaoya.base.BaseFragmentActivity;
import com.torveren.shahaoya.common.CartHelper;
import com.torveren.shahaoya.view.ModifyAmountDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopCartActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	public final static String TAG = "CartActivity";

	private Context context;
	private ImageView header_back;
	private TextView header_title;
	private ListView lv_cart;

	/**
	 * money and num hold the totals from the last refreshUI call, and comfirmCart sends these
	 * stored values, so every edit must end in refreshUI.
	 */
	private double money;
	private int num;
	private TextView tv_amount;
	private TextView tv_price;
	private TextView tv_submit;

	private CartAdapter cartAdapter;
	private ArrayList<Commodity> commodityList;
	private CartBean cartBean;

	private Bundle bundle;
	/**
	 * Index of the row tapped last; it is set before the dialog opens and read by the delete,
	 * preset and OK buttons.
	 */
	private int position;
	/** 修改数量的提示框 **/
	private ModifyAmountDialog modifyAmountDialog;
	private LayoutInflater mLayoutInflater;
	private String mAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		context = this;
		getIntentParams();
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	/** 获取上个界面传递过来的参数 **/
	private void getIntentParams() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// initData reads cartBean.commodityList with no null check, so this screen needs the
			// "cartBean" extra to be present.
			cartBean = (CartBean) bundle.get("cartBean");
		}
	}

	@Override
	protected void findViews() {
		header_back = (ImageView) findViewById(R.id.header_back);
		header_title = (TextView) findViewById(R.id.header_title);
		lv_cart = (ListView) findViewById(R.id.lv_cart);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_title.setText("购物车");

		header_back.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		lv_cart.setOnItemClickListener(new ItemClickListener());
		modifyAmountDialog = new ModifyAmountDialog(context);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Plain assignment, so this is the bean's own list, the same one the adapter and
		// comfirmCart use.
		commodityList = cartBean.commodityList;
		cartAdapter = new CartAdapter(this, cartBean);
		lv_cart.setAdapter(cartAdapter);
		refreshUI();
	}

	// 修改购物车购买数量对话框
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_delete:
				// The guard only checks that the list is not empty before removing the stored
				// index. refreshAdapter(null) then skips the amount update and only closes the
				// dialog and recounts the totals.
				if (cartBean != null && cartBean.commodityList.size() > 0) {
					cartBean.commodityList.remove(position);
					cartAdapter.notifyDataSetChanged();
					modifyAmountDialog.dismiss();

					refreshAdapter(null);
				}
				break;
			// Preset buttons pass fixed amounts through the same parse path as typed input.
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
			// Empty input just closes the dialog. Otherwise the text goes through Integer.parseInt
			// and becomes the new amount; text that is no int keeps the dialog open with a message.
			case R.id.tv_ok:
				mAmount = modifyAmountDialog.et_input_amount.getText()
						.toString();
				if (!TextUtils.isEmpty(mAmount)) {
					refreshAdapter(mAmount);
				} else {
					modifyAmountDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/** 修改数量对话框 **/
	private void modifyAmount(int position) {
		modifyAmountDialog.showDialog(clickListener);
	}

	/**
	 * ListView Item选项点击事件
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int itemPosition, long id) {
			position = itemPosition;
			modifyAmount(position);
		}

	}

	/** 刷新适配器 **/
	private void refreshAdapter(String amount) {
		// A null amount means a delete was already applied. For parsed input, values such as "0"
		// or "-2" are stored as they are. On a parse failure the early return also skips
		// refreshUI, so the shown totals stay as before.
		if (amount != null) {
			try {
				cartBean.commodityList.get(position).amount = Integer
						.parseInt(amount);
			} catch (NumberFormatException e) {
				ToastHelper.AlertMessageInBottom(context, "请输入正确的数量");
				return;
			}
			cartAdapter.notifyDataSetChanged();
		}
		modifyAmountDialog.dismiss();

		refreshUI();
	}

	private void refreshUI() {
		// Sums quantities for the button label and prices times quantities for the price label.
		// Example: amounts 2 and 3 with prices "1.5" and "4" give num 5 and money 15.0, shown as
		// "￥15.0". The pattern "0.0#" would show 3.456 as "3.46".
		int sum = 0;
		for (int i = 0; i < cartBean.commodityList.size(); i++) {
			sum = sum + cartBean.commodityList.get(i).amount;
		}

		money = calcTotalPrice();
		num = sum;
		tv_submit.setText("确认菜篮子" + "(" + num + ")");
		tv_price.setText("￥" + new DecimalFormat("0.0#").format(money));
	}

	/**
	 * Each price is a String turned into a number by Double.parseDouble, so a price that is not
	 * numeric throws NumberFormatException here, and nothing here catches it.
	 */
	private double calcTotalPrice() {
		double totalPrice = 0.0;
		for (int i = 0; i < cartBean.commodityList.size(); i++) {
			totalPrice = totalPrice + Double.parseDouble(cartBean.commodityList.get(i).getPrice()) * cartBean.commodityList.get(i).amount;
		}
		return totalPrice;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_submit:
			comfirmCart();
			break;
		case R.id.header_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/** 购物车确认 **/
	private void comfirmCart() {
		// CartHelper runs with the final cart before the order screen opens. finish then removes
		// this screen, so going back from order submission does not return to the cart.
		CartHelper.ConfirmCartOperation(context, cartBean);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("cartBean", cartBean);
		bundle.putDouble("money", money);
		bundle.putInt("num", num);
		intent.putExtras(bundle);
		intent.setClass(context, OrderSubmitActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void onResume() {
		// Stats calls run before super in onResume and onPause, paired so each visible period is
		// recorded.
		UmengStat.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengStat.onPause(context);
		super.onPause();
	}
}
