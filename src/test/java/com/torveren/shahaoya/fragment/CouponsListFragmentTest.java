/*
 * Tests the coupon list, opened from side menu entry 1, with the stub server's clock fixed so
 * coupon validity is predictable. A coupon is claimed by acting as the scanner: the scan button
 * starts the capture screen, the test feeds a result back, and then it waits for the toast the app
 * shows. The checks are that only claim URLs from the stub's coupon API are accepted, that each
 * code can be claimed once, that expired coupons leave the list, and that only select mode returns
 * a tapped coupon.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.bean.CouponsInfo;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.CouponsActivity;
import com.torveren.shahaoya.activity.MainActivity;
import com.torveren.stubserver.CouponApi;
import com.torveren.stubserver.StubServer;
import com.torveren.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class CouponsListFragmentTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		TestSupport.logIn(server, "13911112222", "secret", "user");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * 04:00 UTC is 12:00 in Asia/Shanghai, so the date there is the given day, with no edge near
	 * midnight.
	 */
	private void today(String date) {
		server.setClock(Clock.fixed(Instant.parse(date + "T04:00:00Z"), ZoneId.of("Asia/Shanghai")));
	}

	/** The coupon list once loaded. */
	private static ListView list(Activity screen) throws Exception {
		// The view is looked up once, and only the adapter is awaited, not a row count.
		ListView list = (ListView) screen.findViewById(R.id.lv_coupons_list);
		TestSupport.waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps the scan button and hands back what the scanner would read from a QR code of the text. */
	private static void scan(Activity screen, String text, String message) throws Exception {
		screen.findViewById(R.id.header_scan).performClick();
		// The capture screen is only started and never run; its result is supplied below.
		Intent capture = TestSupport.nextStarted();
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		ShadowToast.reset();
		// Delivers RESULT_OK with the text under "result", as if it had been read from a QR code.
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", text));
		TestSupport.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aScannedCouponIsAddedOnceAndListedUntilItExpires() throws Exception {
		today("2025-03-01");
		MainActivity main = TestSupport.startApp();
		Activity screen = TestSupport.fromMenu(main, 1);
		// A new account starts with no coupons.
		assertEquals(0, list(screen).getAdapter().getCount());

		// The method and code are right but the host is different, and the scan is refused, so the
		// app checks more than the query.
		scan(screen, "http://elsewhere.example?method=coupons.coupons_add&code=FRUIT10", "无效的二维码");
		scan(screen, CouponApi.claimUrl("FRUIT10"), "成功获取优惠券");
		TestSupport.waitUntil(() -> list(screen).getAdapter().getCount() == 1);
		// Claiming the same code a second time is refused.
		scan(screen, CouponApi.claimUrl("FRUIT10"), "您已领取过该优惠券");
		scan(screen, CouponApi.claimUrl("NOSUCH"), "优惠券不存在");

		// Reopening from the menu reloads from the server, which shows that the first claim was
		// stored and the duplicate was not.
		ListView list = list(TestSupport.fromMenu(main, 1));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("10", text(row, R.id.coupons_money));
		assertEquals("水果满50减10元", text(row, R.id.coupons_title));
		// Shown validity runs from 2025-03-01 to 2025-03-16, and the clock is moved past that end
		// below.
		assertEquals("2025-03-01 至 2025-03-16", text(row, R.id.coupons_time));
		assertEquals("订单满50元可用,每单限用一张", text(row, R.id.coupons_intro));

		today("2025-03-17");
		// On 2025-03-17, one day after the end date, a reload lists nothing.
		assertEquals(0, list(TestSupport.fromMenu(main, 1)).getAdapter().getCount());
	}

	@Test
	public void aTappedCouponGoesBackToTheOrderOnlyInSelectMode() throws Exception {
		MainActivity main = TestSupport.startApp();
		Activity first = TestSupport.fromMenu(main, 1);
		list(first);
		scan(first, CouponApi.claimUrl("VIP30"), "成功获取优惠券");

		Activity fromMenu = TestSupport.fromMenu(main, 1);
		TestSupport.tapRow(list(fromMenu), 0);
		// Opened from the menu the list is not in select mode, so a tap leaves the screen open.
		assertFalse(fromMenu.isFinishing());

		Activity select = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class)
				.putExtra("selectMode", true));
		TestSupport.tapRow(list(select), 0);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// The chosen coupon comes back under "couponsInfo".
		CouponsInfo chosen = (CouponsInfo) shadowOf(select).getResultIntent().getExtras().get("couponsInfo");
		assertEquals("30", chosen.getMoney());
		assertEquals("会员30元代金券", chosen.getTitle());
	}
}
