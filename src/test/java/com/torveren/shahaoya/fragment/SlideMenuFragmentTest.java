/*
 * Tests the main screen's slide menu: the header button toggling it, and which screen each menu
 * row and header view opens when logged out and logged in. Rows 1 to 3 and the buyer and seller
 * views send a logged-out user to VipActivity. Rows 1 to 3 also set "isBack" on that intent. Rows
 * 0 and 4 to 7 open their own screens while logged out. logIn() marks a user as logged in through
 * GlobalConfig alone, without the server.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.AddressActivity;
import com.torveren.shahaoya.activity.CollectActivity;
import com.torveren.shahaoya.activity.CookBookActivity;
import com.torveren.shahaoya.activity.CouponsActivity;
import com.torveren.shahaoya.activity.FoodActivity;
import com.torveren.shahaoya.activity.MainActivity;
import com.torveren.shahaoya.activity.MyCartActivity;
import com.torveren.shahaoya.activity.OrderBuyerActivity;
import com.torveren.shahaoya.activity.SellerActivity;
import com.torveren.shahaoya.activity.VipActivity;
import com.torveren.shahaoya.activity.WholesaleActivity;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuFragmentTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sets user info and LOGIN status on GlobalConfig's shared PersonalInfo. The menu then reads
	 * its status from this, and shows intro as the nickname.
	 */
	private static void logIn() {
		UserInfo user = new UserInfo();
		user.id = "7";
		user.intro = "小明";
		user.gender = "1";
		user.type = "user";
		GlobalConfig.mPersonalInfo.setUserInfo(user);
		GlobalConfig.mPersonalInfo.setUserStatus(PersonalInfo.USER_STATUS.LOGIN);
	}

	/** Taps a menu row or header view and opens the screen the app starts. */
	private static Intent open(MainActivity main, int id, int row) throws Exception {
		// A negative row means id names a view to click. Otherwise id is ignored and menu entry
		// row is clicked, with a view built from the adapter.
		if (row < 0) {
			main.findViewById(id).performClick();
		} else {
			ListView menu = (ListView) main.findViewById(R.id.slidemenu_listview);
			menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		}
		Intent intent = TestSupport.nextStarted();
		// Launches the started screen too, and returns the intent so callers can check its target
		// and extras.
		TestSupport.open(intent);
		return intent;
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void theHeaderButtonOpensAndClosesTheMenu() throws Exception {
		MainActivity main = TestSupport.startApp();

		main.findViewById(R.id.header_back).performClick();
		// The first tap opens the menu and the second one closes it again.
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_login_status)).getText().toString());
		// Eight rows, indexes 0 to 7, which the other tests walk through.
		assertEquals(8, ((ListView) main.findViewById(R.id.slidemenu_listview)).getAdapter().getCount());

		main.findViewById(R.id.header_back).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void loggedOutTheMenuOpensItsScreensOrTheLoginScreenFirst() throws Exception {
		MainActivity main = TestSupport.startApp();

		assertOpens(VipActivity.class, open(main, R.id.account_login_layout, -1));
		assertOpens(MyCartActivity.class, open(main, 0, 0));
		// Rows 1, 2 and 3 need a login; while logged out they open VipActivity with isBack set to
		// true.
		for (int gated : new int[] { 1, 2, 3 }) {
			Intent login = open(main, 0, gated);
			assertOpens(VipActivity.class, login);
			assertTrue(login.getExtras().getBoolean("isBack"));
		}
		assertOpens(CollectActivity.class, open(main, 0, 4));
		assertOpens(FoodActivity.class, open(main, 0, 5));
		assertOpens(CookBookActivity.class, open(main, 0, 6));
		assertOpens(WholesaleActivity.class, open(main, 0, 7));
		// The buyer and seller views are gated as well.
		assertOpens(VipActivity.class, open(main, R.id.tv_buyer, -1));
		assertOpens(VipActivity.class, open(main, R.id.tv_seller, -1));
	}

	@Test
	public void loggedInTheGatedEntriesOpenTheirScreens() throws Exception {
		logIn();
		MainActivity main = TestSupport.startApp();

		// Both texts come from the user logIn() set, with intro shown as the nickname.
		assertEquals("已登录", ((TextView) main.findViewById(R.id.tv_login_status)).getText().toString());
		assertEquals("小明", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
		assertOpens(CouponsActivity.class, open(main, 0, 1));
		assertOpens(OrderBuyerActivity.class, open(main, 0, 2));
		assertOpens(AddressActivity.class, open(main, 0, 3));
		assertOpens(OrderBuyerActivity.class, open(main, R.id.tv_buyer, -1));
		assertOpens(SellerActivity.class, open(main, R.id.tv_seller, -1));
	}
}
