/*
 * Tests the order details screen against a stub server holding one order, placed in setUp, with
 * two goods from shop 1. The detail helper opens the buyer's order list through the slide menu,
 * pauses it and opens the newest order. It keeps the list's controller in a field so that
 * listedStatus can resume the list later and read row 0 after an action on the details. Tests
 * change the stored order to add a coupon, move its status on or take the server away, then check
 * the screen's fields, dialog, toasts and started intents.
 */
package com.torveren.shahaoya.activity;

import static com.torveren.shahaoya.activity.ShopCommodityActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.view.LoadingController;
import com.torveren.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

	private StubServer server;
	/**
	 * Id of the order placed in setUp, compared with the id shown and used to open the details
	 * directly.
	 */
	private String id;
	/**
	 * Set by detail and used by listedStatus; it is null until detail has run, so listedStatus
	 * only works after it.
	 */
	private ActivityController<? extends android.app.Activity> orders;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		TestSupport.logIn(server, "13911112222", "secret", "user");
		// Goods 101 (two) and 102 (one), which the details list as two item rows with a count of 2
		// for apples.
		id = TestSupport.placeOrder(server, "1", "101", "2", "102", "1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** From the start: my orders from the slide menu, then the newest order's details once they show. */
	private OrderDetailActivity detail() throws Exception {
		TestSupport.startApp().findViewById(R.id.tv_buyer).performClick();
		// Built with Robolectric's controller rather than TestSupport.open, so the test can pause
		// and later resume the list by hand.
		orders = Robolectric.buildActivity(OrderBuyerActivity.class, TestSupport.nextStarted()).setup();
		ListView list = (ListView) orders.get().findViewById(R.id.lv_order_list);
		TestSupport.waitUntil(list::isShown);
		TestSupport.tapRow(list, 0);
		// Pausing plays the list going behind the details, so that resuming it in listedStatus
		// acts as a return to it.
		orders.pause();
		OrderDetailActivity detail = (OrderDetailActivity) TestSupport.open(TestSupport.nextStarted());
		// content_layout shows only once the order's details have loaded.
		TestSupport.waitUntil(() -> detail.findViewById(R.id.content_layout).isShown());
		return detail;
	}

	/** The status row 0 of my orders shows once the list is back on top. */
	private String listedStatus() throws Exception {
		// Resuming starts a reload, seen at once as the loading bar. Waiting for the bar to hide
		// means the row holds the server's current status.
		orders.resume();
		assertTrue(LoadingController.getInstance().isLoadingShowing());
		ListView list = (ListView) orders.get().findViewById(R.id.lv_order_list);
		TestSupport.waitUntil(() -> !LoadingController.getInstance().isLoadingShowing());
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_order_status_content)).getText().toString();
	}

	@Test
	public void theDetailsShowTheOrderAndTheShopIsCalledAfterConfirming() throws Exception {
		// The coupon is attached to the stored order before the screen opens, so its title and
		// dates reach the screen in the server's reply.
		server.state().orderList().get(0).put("coupons", new JSONObject().put("title", "满20减5").put("money", "5")
				.put("fetch_time", "2026-01-01").put("expiry_time", "2026-12-31").put("intro", "全场通用"));
		OrderDetailActivity detail = detail();

		assertEquals("订单详情", text(detail, R.id.header_title));
		assertEquals("待接单", text(detail, R.id.tv_order_status_content));
		assertEquals(id, text(detail, R.id.tv_order_id_content));
		assertEquals("21.0", text(detail, R.id.tv_order_money_content));
		assertEquals("立即送出", text(detail, R.id.tv_order_send_content));
		assertEquals("3", text(detail, R.id.tv_order_fee_content));
		assertEquals("徐汇区漕溪北路88号", text(detail, R.id.tv_order_address_content));
		assertEquals("少放辣", text(detail, R.id.tv_order_desc_content));
		assertEquals("满20减5", text(detail, R.id.coupons_title));
		// The shown period joins the coupon's fetch and expiry dates.
		assertEquals("2026-01-01 至 2026-12-31", text(detail, R.id.coupons_time));
		assertEquals("鲜果时光水果店", text(detail, R.id.tv_order_store_name));
		assertEquals("联系电话:021-64871234", text(detail, R.id.tv_order_store_phone));
		ListView items = (ListView) detail.findViewById(R.id.lv_items);
		View apples = items.getAdapter().getView(0, null, items);
		assertEquals("苹果", ((TextView) apples.findViewById(R.id.tv_commodity_name)).getText().toString());
		assertEquals("￥6.5", ((TextView) apples.findViewById(R.id.tv_commodity_price)).getText().toString());
		assertEquals("2", ((TextView) apples.findViewById(R.id.tv_commodity_amount)).getText().toString());
		assertEquals(2, items.getAdapter().getCount());
		// A waiting order offers the buyer cancel only; confirm and share are hidden.
		assertTrue(detail.findViewById(R.id.tv_cancel).isShown());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_confirm).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_share).getVisibility());

		// The call button asks first: no intent starts until the dialog's positive button is
		// pressed.
		detail.findViewById(R.id.iv_call_phone).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(null, TestSupport.nextStarted());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the button queued before the call intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialled is the shop phone shown above.
		assertEquals("tel:021-64871234", call.getDataString());
	}

	@Test
	public void theBuyerCancelsAWaitingOrderAndTheListShowsIt() throws Exception {
		OrderDetailActivity detail = detail();
		// Cancelling a waiting order succeeds, closes the screen, and the list shows the order as
		// cancelled once it is back on top.
		detail.findViewById(R.id.tv_cancel).performClick();
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("已取消", listedStatus());
	}

	@Test
	public void anActionTheStatusNoLongerAllowsIsRefused() throws Exception {
		OrderDetailActivity detail = detail();
		// The status moves on at the server after the screen showed the order as waiting, so the
		// screen still offers cancel and the server refuses it.
		server.state().orderList().get(0).put("status", "配送中");
		detail.findViewById(R.id.tv_cancel).performClick();
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("订单已接单,不能取消", ShadowToast.getTextOfLatestToast());
		assertEquals("已接单", listedStatus());

		// Accepted, the order offers the buyer nothing; another buyer can't see it at all.
		detail = detail();
		// Reopened, the accepted order's operation row is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.order_op_layout).getVisibility());
		// A second buyer logs in; the same order id opened directly is refused as not existing,
		// and no details show.
		TestSupport.logIn(server, "13933334444", "secret", "user");
		OrderDetailActivity other = (OrderDetailActivity) TestSupport.open(new Intent(detail, OrderDetailActivity.class).putExtra("order_id", id));
		TestSupport.waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, other.findViewById(R.id.content_layout).getVisibility());
	}

	@Test
	public void anUnreachableServerEndsTheLoadingWithAMessageForBuyerAndSeller() throws Exception {
		server.stop();
		// The isSeller extra opens the buyer's and the seller's version in turn; each must end the
		// loading bar after the network error.
		for (boolean seller : new boolean[] { false, true }) {
			// Reset so that the second pass waits for its own toast, not the one from the first
			// pass.
			ShadowToast.reset();
			TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
					.putExtra("order_id", id).putExtra("isSeller", seller));
			TestSupport.waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(LoadingController.getInstance().isLoadingShowing());
		}
	}
}
