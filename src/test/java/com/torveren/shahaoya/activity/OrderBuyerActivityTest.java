/*
 * Checks the buyer's order list screen under Robolectric. Each test starts a stub server and logs
 * in as a buyer, places orders through TestSupport, and may edit their status in the server state.
 * It then reads the rows the list adapter builds. The status helper asserts a row's text colour
 * before returning its text, so each status check also checks the colour.
 */
package com.torveren.shahaoya.activity;

import static com.torveren.shahaoya.activity.ShopCommodityActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.view.LoadingController;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderBuyerActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		// Every test runs as this buyer, whose orders the list shows.
		TestSupport.logIn(server, "13911112222", "secret", "user");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The status text of row n and whether it has the colour. */
	private static String status(ListView list, int row, int colour) {
		// getView with a null convertView builds a new row, so the check does not depend on what
		// the ListView has laid out.
		TextView status = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_order_status_content);
		// The colour is asserted inside the helper, so a caller that compares only the text still
		// fails on a wrong colour.
		assertEquals(list.getResources().getColor(colour), status.getCurrentTextColor());
		return status.getText().toString();
	}

	@Test
	public void myOrdersShowNewestFirstWithShopAmountTimeAndAColouredStatus() throws Exception {
		// Index 0 of orderList is the first order placed and index 1 the second, while the screen
		// lists the newest (good 102) first.
		for (String good : new String[] { "104", "101", "102" }) {
			TestSupport.placeOrder(server, "1", good, "1");
		}
		// The server's delivering status shows on the buyer's row as accepted (green), and its
		// finished status as finished (dark grey).
		server.state().orderList().get(0).put("status", "已完成");
		server.state().orderList().get(1).put("status", "配送中");
		TestSupport.startApp().findViewById(R.id.tv_buyer).performClick();
		OrderBuyerActivity orders = (OrderBuyerActivity) TestSupport.open(TestSupport.nextStarted());

		ListView list = (ListView) orders.findViewById(R.id.lv_order_list);
		TestSupport.waitUntil(list::isShown);
		assertEquals("我的订单", text(orders, R.id.header_title));
		assertEquals(3, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("鲜果时光水果店", ((TextView) newest.findViewById(R.id.tv_order_shop_name)).getText().toString());
		assertEquals("8", ((TextView) newest.findViewById(R.id.tv_order_money_content)).getText().toString());
		// Only the format is checked, because the creation time depends on when the test runs.
		assertTrue(((TextView) newest.findViewById(R.id.tv_order_create_time_content)).getText().toString()
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("待接单", status(list, 0, R.color.color_orange));
		assertEquals("已接单", status(list, 1, R.color.color_green));
		assertEquals("已完成", status(list, 2, R.color.color_dark_gray));
	}

	@Test
	public void withNoOrdersMyCartLeadsToTheEmptyPanel() throws Exception {
		// Entry 0 of the started app's menu opens the cart; this buyer has placed no orders.
		MyCartActivity cart = (MyCartActivity) TestSupport.fromMenu(TestSupport.startApp(), 0);
		cart.findViewById(R.id.tv_check_order).performClick();
		OrderBuyerActivity orders = (OrderBuyerActivity) TestSupport.open(TestSupport.nextStarted());

		// The empty panel is decided after loading ends, so the check waits for the loading bar to
		// go.
		TestSupport.waitUntil(() -> !LoadingController.getInstance().isLoadingShowing());
		assertTrue(orders.findViewById(R.id.common_no_order).isShown());
		assertEquals(View.GONE, orders.findViewById(R.id.lv_order_list).getVisibility());
		orders.findViewById(R.id.header_back).performClick();
		assertTrue(orders.isFinishing());
	}

	@Test
	public void aRetryAfterANetworkErrorShowsTheListWithoutTheErrorPanel() throws Exception {
		// With the server down from the start, the first load fails and the page's error panel
		// appears.
		server.stop();
		OrderBuyerActivity orders = (OrderBuyerActivity) TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), OrderBuyerActivity.class));
		ListView list = (ListView) orders.findViewById(R.id.lv_order_list);
		// The page's own panel, beside its list (the screen has another one above the page).
		View error = ((View) list.getParent()).findViewById(R.id.common_load_exception);
		TestSupport.waitUntil(error::isShown);

		// The new server has none of the old state, so the buyer logs in again and places an order
		// before the retry.
		server = StubServer.start();
		TestSupport.logIn(server, "13911112222", "secret", "user");
		TestSupport.placeOrder(server, "1", "101", "1");
		error.findViewById(R.id.tv_retry).performClick();
		TestSupport.waitUntil(list::isShown);
		// Once the list shows after a successful retry, the page's error panel must be hidden.
		assertEquals(View.GONE, error.getVisibility());
	}
}
