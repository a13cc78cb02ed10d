/*
 * Checks the favourite-shops screen, opened from side menu entry 4, against a stub server whose
 * state the tests seed and inspect directly. Tapping a row starts the shop screen with that shop's
 * extras. The delete control drops the row from the adapter at once, and the test then polls the
 * server for the removal. An empty list, and a load after the device key is unbound, both show the
 * no-collection panel in place of the list.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.auth.AuthGenerate;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.MainActivity;
import com.torveren.shahaoya.activity.ShopCommodityActivity;
import com.torveren.stubserver.StubServer;
import com.torveren.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest {

	private StubServer server;
	/**
	 * The logged-in user's server record, used to seed favourites and to check removals.
	 */
	private User user;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		TestSupport.logIn(server, "13911112222", "secret", "user");
		user = server.state().userByName("13911112222");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The favourites list once it shows rows (count of them). */
	private static ListView list(Activity screen, int rows) throws Exception {
		// The view is looked up only once, so it must already be in the layout; after that only
		// its adapter and row count are waited for.
		ListView list = (ListView) screen.findViewById(R.id.lv_collect);
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void favouritesAreListedOpenedAndRemoved() throws Exception {
		// Shop 3 is added first and is expected at row 0, with shop 1 at row 1.
		server.state().addFavourite(user, "3");
		server.state().addFavourite(user, "1");
		MainActivity main = TestSupport.startApp();
		Activity screen = TestSupport.fromMenu(main, 4);
		ListView list = list(screen, 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("海之味水产", text(row, R.id.tv_shopname));
		assertEquals("电话:13800000003", text(row, R.id.tv_mobile));
		assertEquals("营业时间:09:00-18:00", text(row, R.id.tv_serve_time));
		// When rows exist the empty panel is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.common_no_collection).getVisibility());

		TestSupport.tapRow(list, 1);
		Intent shop = TestSupport.nextStarted();
		assertEquals(ShopCommodityActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getExtras().get("shopId"));
		// like and agent_fee are sent as string extras; shopId is read through getExtras and
		// compared with the string "1".
		assertEquals("1", shop.getStringExtra("like"));
		assertEquals("0", shop.getStringExtra("agent_fee"));

		// The row 0 view built earlier drives the delete. The adapter drops the row immediately,
		// and the server removal is polled below.
		row.findViewById(R.id.tv_del).performClick();
		assertEquals(1, list.getAdapter().getCount());
		TestSupport.waitUntil(() -> !server.state().isFavourite(user, "3"));
		// Reopening from the menu loads from the server, so only shop 1 is left.
		ListView again = list(TestSupport.fromMenu(main, 4), 1);
		assertEquals("鲜果时光水果店", text(again.getAdapter().getView(0, null, again), R.id.tv_shopname));
	}

	@Test
	public void anEmptyOrRefusedListShowsThePanel() throws Exception {
		MainActivity main = TestSupport.startApp();
		Activity empty = TestSupport.fromMenu(main, 4);
		TestSupport.waitUntil(() -> empty.findViewById(R.id.common_no_collection).isShown());
		assertFalse(empty.findViewById(R.id.lv_collect).isShown());

		// Unbinding the device's UUID key makes the server refuse the reload, and the panel must
		// still show.
		server.state().unbind(AuthGenerate.getUUID(RuntimeEnvironment.getApplication()));
		Activity refused = TestSupport.fromMenu(main, 4);
		TestSupport.waitUntil(() -> refused.findViewById(R.id.common_no_collection).isShown());
		assertFalse(refused.findViewById(R.id.lv_collect).isShown());
	}
}
