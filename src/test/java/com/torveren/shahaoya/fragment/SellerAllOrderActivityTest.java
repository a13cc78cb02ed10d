/*
 * Tests the seller's all-orders list. setUp logs in a user and places three orders, for goods 101,
 * 102 and 104, and keeps the server's order JSON objects in placed. Tests change an order's status
 * by writing into those objects and read back statuses the app set. The list shows the orders in
 * reverse of placed, so row n is placed.get(2 - n). One test checks each row's action label and
 * the effect of tapping it by status, including a buyer cancelling while the list is stale. The
 * other shares an order, shows its buyer info, then shares and cancels it from its details.
 */
package com.torveren.shahaoya.fragment;

import static com.torveren.shahaoya.activity.OrderListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.OrderDetailActivity;
import com.torveren.shahaoya.activity.OrderListActivityTest;
import com.torveren.shahaoya.view.OrderDetailInfoDialog;
import com.torveren.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SellerAllOrderActivityTest {

	private StubServer server;
	/**
	 * Writes into these objects are seen by the app, and the app's changes show up here, so they
	 * are the server's own order records.
	 */
	private List<JSONObject> placed;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		TestSupport.logIn(server, "13911112222", "secret", "user");
		for (String good : new String[] { "101", "102", "104" }) {
			// Each order is for quantity 4, as the detail dialog's "× 4" line later confirms.
			TestSupport.placeOrder(server, "1", good, "4");
		}
		placed = server.state().orderList();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** From the start: the seller's orders, then all orders from the header, once they show. */
	private SellerAllOrderActivity allOrders() throws Exception {
		OrderListActivityTest.orders(server).findViewById(R.id.header_all).performClick();
		SellerAllOrderActivity all = (SellerAllOrderActivity) TestSupport.open(TestSupport.nextStarted());
		// The list only becomes shown once the orders have loaded.
		TestSupport.waitUntil(() -> all.findViewById(R.id.lv_order_list).isShown());
		return all;
	}

	/** Taps the action of row n and waits for the toast it brings. */
	private static void act(ListView list, int n, String toast) throws Exception {
		row(list, n, R.id.tv_order_op).performClick();
		TestSupport.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The text of the share the app started. */
	private static String shared() {
		// Idles the main looper so the share posted by the tap has started before nextStarted
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text sits in the intent wrapped inside the chooser's EXTRA_INTENT.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	private static String op(ListView list, int n) {
		return row(list, n, R.id.tv_order_op).getText().toString();
	}

	@Test
	public void everyOrderActsAsItsStatusAllows() throws Exception {
		// Set before the screen opens, so the list loads with the first placed order, which is row
		// 2, already cancelled.
		placed.get(0).put("status", "已取消");
		SellerAllOrderActivity all = allOrders();
		ListView list = (ListView) all.findViewById(R.id.lv_order_list);
		assertEquals(3, list.getAdapter().getCount());
		// Pending orders offer "接" (accept) and the cancelled one shows "取消".
		assertEquals("接,接,取消", op(list, 0) + "," + op(list, 1) + "," + op(list, 2));

		// Tapping the cancelled order's action only brings the not-operable toast.
		act(list, 2, "当前订单不可操作");
		act(list, 0, "接单成功");
		// Once accepted, row 0's label turns to confirm-complete ("确认\n完成").
		TestSupport.waitUntil(() -> op((ListView) all.findViewById(R.id.lv_order_list), 0).equals("确认\n完成"));
		act(list, 0, "订单已完成");
		TestSupport.waitUntil(() -> op(list, 0).equals("完成"));
		// Row 0 is placed.get(2), so completing it sets the server status of the last order
		// placed.
		assertEquals("已完成", placed.get(2).getString("status"));

		// The buyer cancels while the list still offers to accept it.
		placed.get(1).put("status", "已取消");
		// The server refuses to accept, and the row keeps its accept label.
		act(list, 1, "订单已取消,不能接单");
		assertEquals("接", op(list, 1));
	}

	@Test
	public void anOrderIsSharedItsBuyerShownAndCancelledFromItsDetails() throws Exception {
		SellerAllOrderActivity all = allOrders();
		ListView list = (ListView) all.findViewById(R.id.lv_order_list);
		// Row 0 is the last order placed, so this id is the one its share and details must carry.
		String id = placed.get(2).getString("order_id");

		row(list, 0, R.id.tv_share).performClick();
		assertTrue(shared().startsWith("订单号:" + id + "\n"));
		row(list, 0, R.id.tv_order_detail).performClick();
		// Waits until the latest dialog is an OrderDetailInfoDialog and is showing, since it opens
		// after the tap is handled.
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderDetailInfoDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("收货人:张三", ((TextView) info.findViewById(R.id.tv_addresser)).getText().toString());
		assertEquals("联系方式:13912345678", ((TextView) info.findViewById(R.id.tv_mobile)).getText().toString());
		assertEquals("(批)苹果  ×  4", ((TextView) info.findViewById(R.id.tv_detail)).getText().toString());
		info.dismiss();

		TestSupport.tapRow(list, 0);
		OrderDetailActivity detail = (OrderDetailActivity) TestSupport.open(TestSupport.nextStarted());
		TestSupport.waitUntil(() -> detail.findViewById(R.id.content_layout).isShown());
		assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_order_store_name)).getText().toString());
		assertEquals("联系电话:13912345678", ((TextView) detail.findViewById(R.id.tv_order_store_phone)).getText().toString());
		// A pending order's details offer the confirm action.
		assertTrue(detail.findViewById(R.id.tv_confirm).isShown());
		detail.findViewById(R.id.tv_share).performClick();
		// Unlike the list's share, the details' share starts with a status line, here pending,
		// before the order number.
		assertTrue(shared().startsWith("订单状态:待接单\n订单号:" + id + "\n"));
		detail.findViewById(R.id.tv_cancel).performClick();
		// Cancelling from the details closes the screen and sets the server status of that order.
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("已取消", placed.get(2).getString("status"));
	}
}
