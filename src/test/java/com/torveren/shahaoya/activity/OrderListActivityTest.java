/*
 * Tests the seller's order list, a pager with a pending page and a to-finish page, reached from
 * the seller centre. The stub server holds two orders placed by a buyer in setUp. orders opens the
 * screen and waits for the pending page. list finds each page's ListView through the tag the pager
 * gives its fragments, and row builds one row from the adapter. buyerSees binds the device key to
 * the buyer on the server to read the buyer's own list, then binds it back to the seller, so a
 * test can check both sides of one order.
 */
package com.torveren.shahaoya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.auth.AuthGenerate;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.view.LoadingController;
import com.torveren.stubserver.StubServer;
import com.torveren.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

	private StubServer server;
	/**
	 * The buyer from setUp, kept so the device key can be rebound to it later.
	 */
	private User buyer;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		TestSupport.logIn(server, "13911112222", "secret", "user");
		buyer = server.state().userByName("13911112222");
		// Two orders of 4 each, goods 101 then 102; orderList index 1 is the newer.
		TestSupport.placeOrder(server, "1", "101", "4");
		TestSupport.placeOrder(server, "1", "102", "4");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** From the start: the seller centre's orders, once the pending page lists them. */
	public static OrderListActivity orders(StubServer server) throws Exception {
		// Cell 3 of the seller centre grid opens the order list.
		TestSupport.tapRow((GridView) TestSupport.openSellerCentre(server).findViewById(R.id.gv_seller_center), 3);
		OrderListActivity orders = (OrderListActivity) TestSupport.open(TestSupport.nextStarted());
		TestSupport.waitUntil(() -> list(orders, 0).isShown());
		return orders;
	}

	/** The order list of page n (0 pending, 1 to finish). */
	static ListView list(OrderListActivity orders, int page) {
		// Fragment pager adapters tag each page fragment "android:switcher:<pager id>:<position>",
		// so this reaches a page's view without going through the adapter.
		View view = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_order + ":" + page).getView();
		return (ListView) view.findViewById(R.id.lv_order_list);
	}

	public static TextView row(ListView list, int row, int id) {
		// A null convertView makes the adapter build a new row from the current data.
		return (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
	}

	/** The statuses the buyer's order list shows, newest first, as the buyer's phone would see them. */
	private String buyerSees() throws Exception {
		// The server maps this device key to a user, so rebinding the key changes whom requests
		// act for without logging in.
		String key = AuthGenerate.getUUID(RuntimeEnvironment.getApplication());
		User seller = server.state().userForKey(key);
		server.state().bind(key, buyer);
		OrderBuyerActivity mine = (OrderBuyerActivity) TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), OrderBuyerActivity.class));
		ListView list = (ListView) mine.findViewById(R.id.lv_order_list);
		TestSupport.waitUntil(list::isShown);
		// Bound back before returning, so the seller screens used afterwards still act as the
		// seller.
		server.state().bind(key, seller);
		// Row 0 is the newest order's status and row 1 the older one's.
		return row(list, 0, R.id.tv_order_status_content).getText() + "," + row(list, 1, R.id.tv_order_status_content).getText();
	}

	@Test
	public void acceptingMovesAnOrderToTheOtherPageAndFinishingCompletesIt() throws Exception {
		OrderListActivity orders = orders(server);
		// Index 1 is the second order placed, the newest, which the pending page lists first.
		String newest = server.state().orderList().get(1).getString("order_id");
		ListView pending = list(orders, 0);
		assertEquals(2, pending.getAdapter().getCount());
		assertEquals("张三", row(pending, 0, R.id.tv_addresser).getText().toString());
		assertEquals("订单号:" + newest, row(pending, 0, R.id.tv_order_id).getText().toString());
		assertEquals("23", row(pending, 0, R.id.tv_money_content).getText().toString());
		assertEquals("接", row(pending, 0, R.id.tv_order_op).getText().toString());
		assertTrue(orders.findViewById(R.id.iv_left).isShown());

		// Accepting the newest order moves it across: the wait needs the pending page down to one
		// row and the second page's adapter set, as that page may load later.
		row(pending, 0, R.id.tv_order_op).performClick();
		TestSupport.waitUntil(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.waitUntil(() -> list(orders, 0).getAdapter().getCount() == 1 && list(orders, 1).getAdapter() != null);
		ListView delivering = list(orders, 1);
		assertEquals("订单号:" + newest, row(delivering, 0, R.id.tv_order_id).getText().toString());
		assertEquals("确认\n完成", row(delivering, 0, R.id.tv_order_op).getText().toString());
		// The buyer sees the accepted order as accepted while the other is still waiting.
		assertEquals("已接单,待接单", buyerSees());

		orders.findViewById(R.id.tv_all_order).performClick();
		row(delivering, 0, R.id.tv_order_op).performClick();
		TestSupport.waitUntil(() -> "订单已完成".equals(ShadowToast.getTextOfLatestToast()));
		View page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_order + ":1").getView();
		// With its only order finished, the second page shows its empty panel.
		TestSupport.waitUntil(() -> page.findViewById(R.id.common_no_order).isShown());
		assertEquals("已完成,待接单", buyerSees());
	}

	@Test
	public void aRetryThatGetsTheListHidesTheFailurePanel() throws Exception {
		OrderListActivity orders = orders(server);
		View page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_order + ":1").getView();
		View failed = page.findViewById(R.id.common_load_exception);
		// A retry with the server down makes the failure panel visible.
		server.stop();
		page.findViewById(R.id.tv_retry).performClick();
		TestSupport.waitUntil(() -> failed.getVisibility() == View.VISIBLE);

		// The new server knows no seller, so one logs in and is made owner of shop 1 before the
		// second retry.
		server = StubServer.start();
		TestSupport.logIn(server, "13922223333", "secret", "shop");
		server.state().shop("1").owner = server.state().userByName("13922223333").id;
		page.findViewById(R.id.tv_retry).performClick();
		TestSupport.waitUntil(() -> !LoadingController.getInstance().isLoadingShowing());
		// The new server has no orders, so the successful retry shows the empty panel and hides
		// the failure panel.
		assertTrue(page.findViewById(R.id.common_no_order).isShown());
		assertEquals(View.GONE, failed.getVisibility());
	}

	@Test
	public void thePendingPageReloadsOnTheOrderUpdateBroadcast() throws Exception {
		OrderListActivity orders = orders(server);
		// A third order is placed as the buyer through the same device key, then the key goes back
		// to the seller; the page still shows 2 rows until the broadcast.
		String key = AuthGenerate.getUUID(orders);
		User seller = server.state().userForKey(key);
		server.state().bind(key, buyer);
		TestSupport.placeOrder(server, "1", "104", "1");
		server.state().bind(key, seller);
		assertEquals(2, list(orders, 0).getAdapter().getCount());

		// Broadcasting this action makes the pending page reload to 3 rows and show a toast.
		orders.sendBroadcast(new Intent("com.torveren.shahaoya.order.update"));
		TestSupport.waitUntil(() -> list(orders, 0).getAdapter().getCount() == 3);
		assertEquals("UI正在刷新", ShadowToast.getTextOfLatestToast());
	}
}
