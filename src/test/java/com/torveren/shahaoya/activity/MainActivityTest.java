/*
 * Robolectric tests cover the main screen's nearby-shop list, fed by a stub server whose clock is
 * fixed at 10:00 local time. The list is read through its adapter once TestSupport.waitUntil sees
 * that an adapter is set. Rows are built with getView and tapped with performItemClick, and the
 * Intent that a tap starts is captured with TestSupport.nextStarted. Further cases cover the
 * no-shop panel, the retry panel after the server is stopped and restarted, and the exit on a
 * repeated back press that kills the process.
 */
package com.torveren.shahaoya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.bean.MerchantCategory;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		ZoneId zone = ZoneId.systemDefault();
		// At 10:00 every shop but the one open 22:00-02:00 is serving.
		server.setClock(Clock.fixed(LocalDateTime.of(2026, 12, 16, 10, 0).atZone(zone).toInstant(), zone));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static ListView shopList(MainActivity main) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.lv_market_container);
		// The adapter is set only after the shop request returns, so a null adapter means the list
		// has not loaded yet.
		TestSupport.waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	private static void tapRow(ListView list, int row) {
		// The row is built with no recycled view, and its number is passed as both the position
		// and the id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void nearbyShopsAreListedOpenFirstAndOpenShopsOpen() throws Exception {
		// Shop "2" is changed before the app starts, so the list loads the single-category value.
		server.state().shop("2").cate_txt = "蔬菜";
		ListView list = shopList(TestSupport.startApp());

		// The stub returns five shops; at this hour the first row is an open shop.
		assertEquals(5, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("鲜果时光水果店", ((TextView) first.findViewById(R.id.tv_market)).getText().toString());
		assertEquals("20元起送  /  45分钟", ((TextView) first.findViewById(R.id.tv_fee)).getText().toString());
		assertEquals("水果", ((TextView) first.findViewById(R.id.tv_fruit)).getText().toString());
		// The row, reused for a shop of one category, shows that one tag only.
		int row = 0;
		// Shop "2"'s position is not fixed, so the loop finds it by id.
		while (!"2".equals(((MerchantCategory) list.getAdapter().getItem(row)).getId())) {
			row++;
		}
		// Passing first as the convertView makes the adapter refill a view that already held
		// another shop's tags.
		View reused = list.getAdapter().getView(row, first, list);
		assertEquals("蔬菜", ((TextView) reused.findViewById(R.id.tv_fruit)).getText().toString());
		// The second tag slot is hidden for a shop that has one category.
		assertEquals(View.GONE, reused.findViewById(R.id.tv_vegetable).getVisibility());

		tapRow(list, 0);
		Intent shop = TestSupport.nextStarted();
		assertEquals(ShopCommodityActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getExtras().getString("shopId"));
		assertEquals("鲜果时光水果店", shop.getExtras().getString("shopName"));
		assertEquals("3", shop.getExtras().getString("agent_fee"));
		assertEquals("0", shop.getExtras().getString("like"));
		// Opening the shop screen checks that it starts with these extras.
		TestSupport.open(shop);
	}

	@Test
	public void aRestingShopIsRefused() throws Exception {
		ListView list = shopList(TestSupport.startApp());

		// Row 4 is the last row; open shops come first, so the shop that is closed at 10:00 ends
		// up there.
		tapRow(list, 4);

		assertEquals("本店休息中", ShadowToast.getTextOfLatestToast());
		// A closed shop only shows a toast and starts no activity.
		assertNull(TestSupport.nextStarted());
	}

	@Test
	public void noShopNearbyShowsTheNoShopPanel() throws Exception {
		SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
		// CLOSE_LOCATION makes the app use the saved coordinates, and no stub shop is near them.
		prefs.putBooleanValue("CLOSE_LOCATION", true);
		prefs.putStringValue("longti", "116.40");
		prefs.putStringValue("lati", "39.90");

		final MainActivity main = TestSupport.startApp();

		TestSupport.waitUntil(() -> main.findViewById(R.id.common_no_shop_view).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.lv_market_container).getVisibility());
	}

	@Test
	public void anUnreachableServerOffersARetryThatReloads() throws Exception {
		server.stop();
		final MainActivity main = TestSupport.startApp();
		TestSupport.waitUntil(() -> main.findViewById(R.id.common_load_exception).getVisibility() == View.VISIBLE);

		server = StubServer.start();
		// The retry request reaches the restarted server and fills the list.
		main.findViewById(R.id.tv_retry).performClick();

		assertEquals(5, shopList(main).getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.common_load_exception).getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity main = TestSupport.startApp();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// With the slide menu open, the first back press only closes it and shows no toast.
		main.getSlidingMenu().toggle();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertNull(ShadowToast.getTextOfLatestToast());

		// The second press shows the exit prompt and leaves the activity running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// The third press comes within the two-second window, so the activity finishes and the
		// process is killed, which ShadowProcess records.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
