/*
 * Tests checkout from the shop cart to a placed order against a stub server. The buyer is logged
 * in and has an address saved through the app's own request in setUp. reply sends a RequestCenter
 * request with a listener that stores the response and waits for it, so setup goes through the
 * app's requests instead of writing server state. checkout fills a basket and opens the submit
 * screen. answer plays out a screen started for a result, such as login, coupons or address
 * picking, and hands its result back to the submit screen.
 */
package com.torveren.shahaoya.activity;

import static com.torveren.shahaoya.activity.ShopCommodityActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torveren.billbean.auth.AuthGenerate;
import com.torveren.billbean.bean.CouponsInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billbean.db.SHYDBOperation;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.AddressListResponse;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.SHYApplication;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.fragment.LoginFragmentTest;
import com.torveren.stubserver.CouponApi;
import com.torveren.stubserver.StubServer;
import com.torveren.stubserver.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class OrderSubmitActivityTest {

	private StubServer server;
	/**
	 * The buyer's server record; its id is the uid expected on the stored order.
	 */
	private User user;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		TestSupport.logIn(server, "13911112222", "secret", "user");
		user = server.state().userByName("13911112222");
		// The address is added through the app's own request, so the submit screen finds it saved.
		HashMap<String, String> address = new HashMap<String, String>();
		address.put("type", "add");
		address.put("consignee", "张三");
		address.put("address", "徐汇区漕溪北路88号");
		address.put("mobile", "13912345678");
		address.put("tel", "");
		reply((Response.Listener<AddressListResponse> l) -> RequestCenter.modifyAddressTask(RuntimeEnvironment.getApplication(), l, address));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Sends a request as the app does and waits for its reply. */
	@SuppressWarnings("unchecked")
	private static <T> T reply(Consumer<Response.Listener<T>> send) throws Exception {
		// A one-slot array lets the anonymous listener hand the response out, since the listener
		// can only capture effectively final locals.
		Object[] box = new Object[1];
		send.accept(new Response.Listener<T>() {
			@Override
			public void onResponse(T response, boolean fromCache) {
				box[0] = response;
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// An error reply throws an AssertionError carrying the Volley error instead of
				// being taken as a response.
				throw new AssertionError(error);
			}
		});
		// null marks "no answer yet", so a request that is never answered keeps this wait going.
		TestSupport.waitUntil(() -> box[0] != null);
		return (T) box[0];
	}

	/** From the start: 4 apples in the first shop's basket, through the cart to checkout. */
	private OrderSubmitActivity checkout() throws Exception {
		// 4 apples in shop 1's basket.
		ShopCartActivity cart = ShopCartActivityTest.cart(server, 4);
		cart.findViewById(R.id.tv_submit).performClick();
		return (OrderSubmitActivity) TestSupport.open(TestSupport.nextStarted());
	}

	/** Opens the screen the app started for a result, lets it finish, and hands its result back. */
	private static Activity answer(Activity from, Intent started, Consumer<Activity> use) throws Exception {
		Activity screen = TestSupport.open(started);
		use.accept(screen);
		TestSupport.waitUntil(screen::isFinishing);
		// The result is passed by hand with receiveResult, because the test opened the started
		// screen itself; it is read only after the screen has finished.
		shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	private static void logIn(Activity vip) {
		// The login screen must be a VipActivity, or the cast throws ClassCastException.
		LoginFragmentTest.logIn((VipActivity) vip, "13911112222", "secret");
	}

	/** Taps row 0 of the list once it shows. */
	private static void pickFirst(Activity screen, int list) {
		try {
			// The list may not exist or be filled yet, so the three conditions are checked in
			// order, each guarding the next.
			TestSupport.waitUntil(() -> screen.findViewById(list) != null
					&& ((ListView) screen.findViewById(list)).getAdapter() != null
					&& ((ListView) screen.findViewById(list)).getAdapter().getCount() > 0);
		} catch (Exception e) {
			// Wrapped because pickFirst runs as a Consumer, whose accept cannot throw checked
			// exceptions.
			throw new AssertionError(e);
		}
		TestSupport.tapRow((ListView) screen.findViewById(list), 0);
	}

	private static boolean everyScreenClosed() {
		// Walks every activity the application tracks; returns true when each one is finishing,
		// and also when there are none.
		for (Activity a : ((SHYApplication) RuntimeEnvironment.getApplication()).activityManager) {
			if (!a.isFinishing()) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void anOrderGoesWithTheSavedAddressAChosenTimeACouponAndANote() throws Exception {
		// Claims the coupon for this device's key through the app's request before checkout, so
		// the coupons screen has one to pick.
		reply((Response.Listener<String> l) -> RequestCenter.addCouponsTask(RuntimeEnvironment.getApplication(), l,
				CouponApi.claimUrl("FRUIT10") + "&userkey=" + AuthGenerate.getUUID(RuntimeEnvironment.getApplication())));
		OrderSubmitActivity submit = checkout();
		assertEquals("张三", text(submit, R.id.tv_addresser_content));
		assertEquals("徐汇区漕溪北路88号", text(submit, R.id.tv_dizhi_content));
		assertEquals("￥ 3", text(submit, R.id.tv_agent_fee_content));
		// The total is the goods' 26, which the stored order records, plus the 3 fee: 29. The 10
		// coupon later brings it to 19.
		assertEquals("￥29", text(submit, R.id.tv_price));

		submit.findViewById(R.id.arrival_layout).performClick();
		// The time picker is a popup window, found through the application shadow once shown.
		TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView times = (ListView) popup.getContentView().findViewById(R.id.timeList);
		assertEquals("10:00-10:30", times.getAdapter().getItem(0));
		// Tapping row 1 picks the second slot and closes the popup.
		TestSupport.tapRow(times, 1);
		assertFalse(popup.isShowing());
		assertEquals("10:30-11:00", text(submit, R.id.tv_arrival_time_content));

		submit.findViewById(R.id.pay_coupons_layout).performClick();
		Activity coupons = answer(submit, TestSupport.nextStarted(), s -> pickFirst(s, R.id.lv_coupons_list));
		// The picked coupon's id comes from the coupon screen's result and is used to check its
		// used flag on the server.
		String couponId = ((CouponsInfo) shadowOf(coupons).getResultIntent().getExtras().get("couponsInfo")).getId();
		assertEquals("￥ 10", text(submit, R.id.pay_coupons_content));
		assertEquals("￥19", text(submit, R.id.tv_price));
		((TextView) submit.findViewById(R.id.pay_order_desc)).setText("少放辣");

		// With good 101 off the shelf on the server, the submit fails with a toast, no screen
		// starts and the coupon stays unused.
		server.state().shop("1").good("101").status = "0";
		submit.findViewById(R.id.tv_submit).performClick();
		TestSupport.waitUntil(() -> "商品已下架,请重新选购".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(TestSupport.nextStarted());
		assertEquals("0", server.state().coupon(couponId).optString("used"));
		// Back on the shelf, the same submit succeeds.
		server.state().shop("1").good("101").status = "1";
		submit.findViewById(R.id.tv_submit).performClick();
		TestSupport.waitUntil(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject order = server.state().orderList().get(0);
		assertEquals(user.id, order.getString("uid"));
		assertEquals("张三", order.getString("ship_name"));
		assertEquals("10:30-11:00", order.getString("ship_time"));
		assertEquals("少放辣", order.getString("order_desc"));
		assertEquals("苹果", order.getJSONArray("items").getJSONObject(0).getString("name"));
		assertEquals("4", order.getJSONArray("items").getJSONObject(0).getString("nums"));
		assertEquals("26", order.getString("total_amount"));
		assertEquals("19", order.getString("final_amount"));
		assertEquals("待接单", order.getString("status"));
		assertEquals("1", server.state().coupon(couponId).optString("used"));
		// A placed order empties the local basket database and clears the stored shop id.
		assertTrue(new SHYDBOperation(submit).queryCommodityList().isEmpty());
		assertNull(SharedPreferencesHelper.getInstance(submit).getStringValue("shopId"));

		// The success screen's intent is started as the submit screen finishes.
		Intent success = TestSupport.nextStarted();
		assertTrue(submit.isFinishing());
		Activity done = TestSupport.open(success);
		assertEquals(OrderSuccessActivity.class, done.getClass());
		done.findViewById(R.id.tv_order).performClick();
		Intent orders = TestSupport.nextStarted();
		assertEquals(OrderBuyerActivity.class.getName(), orders.getComponent().getClassName());
		// The order list opens as the buyer's list, with isSeller false.
		assertFalse(orders.getBooleanExtra("isSeller", true));
		assertTrue(everyScreenClosed());
	}

	@Test
	public void loggedOutTheOrderGoesThroughLoginAndTheAddressScreenFirst() throws Exception {
		// Logged out, the submit screen shows the add-address row instead of a saved address.
		UserInfoController.logout();
		OrderSubmitActivity submit = checkout();
		assertEquals(View.VISIBLE, submit.findViewById(R.id.add_address_layout).getVisibility());

		// Submitting without an address shows a toast and starts login with isBack set.
		submit.findViewById(R.id.tv_submit).performClick();
		assertEquals("请设置您的收货地址", ShadowToast.getTextOfLatestToast());
		Intent login = TestSupport.nextStarted();
		assertTrue(login.getBooleanExtra("isBack", false));
		answer(submit, login, OrderSubmitActivityTest::logIn);
		// After login the address list opens in select mode; picking row 0 fills the address and
		// shows the selected-address row.
		Intent pick = TestSupport.nextStarted();
		assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("selectMode", false));
		answer(submit, pick, s -> pickFirst(s, R.id.lv_address_list));
		assertEquals(View.VISIBLE, submit.findViewById(R.id.select_address_layout).getVisibility());
		assertEquals("张三", text(submit, R.id.tv_addresser_content));

		// The app starts again logged out, the address still saved: submitting logs in first.
		GlobalConfig.mPersonalInfo = new PersonalInfo();
		((TextView) submit.findViewById(R.id.pay_order_desc)).setText("放门口");
		// The personal info is cleared but the address is still set on the screen, so submitting
		// asks for login first and then places the order without asking for an address again.
		submit.findViewById(R.id.tv_submit).performClick();
		answer(submit, TestSupport.nextStarted(), OrderSubmitActivityTest::logIn);
		TestSupport.waitUntil(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("张三", server.state().orderList().get(0).getString("ship_name"));
		assertEquals("放门口", server.state().orderList().get(0).getString("order_desc"));

		// Leaving the success screen with back also leaves every screen closed.
		Activity done = TestSupport.open(TestSupport.nextStarted());
		done.findViewById(R.id.header_back).performClick();
		assertTrue(done.isFinishing());
		assertTrue(everyScreenClosed());
	}
}
