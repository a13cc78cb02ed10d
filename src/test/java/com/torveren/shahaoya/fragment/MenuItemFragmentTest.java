/*
 * Tests one category's goods list in the seller centre's menu for shop 1 of the stub server.
 * openGoods reuses the category helper and taps a cell to open the list. Each row shows title,
 * price, stock and a shelf status, and tapping the status toggles it on the server. Wholesale
 * goods show a prefix in the list that must not be written back into the stored title.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.MenuDetailActivity;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuItemFragmentTest {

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

	/** Opens a category of shop 1's menu (0 时令水果, 1 整箱批发) and returns its goods list. */
	public static ListView openGoods(StubServer server, int cell) throws Exception {
		GridView cates = MenuCateFragmentTest.openMenu(server);
		TestSupport.waitUntil(() -> cates.getAdapter() != null);
		// Tapping the cell view itself opens the goods list; the wait covers the switch and the
		// load.
		cates.getAdapter().getView(cell, null, cates).performClick();
		// The grid's context is the seller activity, where the goods list appears.
		Activity seller = (Activity) cates.getContext();
		TestSupport.waitUntil(() -> seller.findViewById(R.id.lv_menu_item) != null
				&& ((ListView) seller.findViewById(R.id.lv_menu_item)).getAdapter() != null);
		return (ListView) seller.findViewById(R.id.lv_menu_item);
	}

	public static String row(ListView goods, int row, int id) {
		// Builds the row fresh with getView and reads one text field.
		return ((TextView) goods.getAdapter().getView(row, null, goods).findViewById(id)).getText().toString();
	}

	@Test
	public void theGoodsAreListedAndPutOnOrTakenOffTheShelf() throws Exception {
		ListView goods = openGoods(server, 0);
		assertEquals("时令水果", ((TextView) goods.getRootView().findViewById(R.id.header_title)).getText().toString());
		// Category 0 holds three goods; row 0 is good 101 and row 2 is good 103, as the server
		// checks below confirm.
		assertEquals(3, goods.getAdapter().getCount());
		assertEquals("苹果", row(goods, 0, R.id.tv_title));
		assertEquals("单价  ￥ 6.5", row(goods, 0, R.id.tv_price));
		assertEquals("库存  x 100", row(goods, 0, R.id.tv_store));
		assertEquals("已上架", row(goods, 0, R.id.tv_status));
		assertEquals("已下架", row(goods, 2, R.id.tv_status));

		// Row 2 is put on the shelf and row 0 taken off, each waiting for its own save toast.
		// Resetting toasts between the two taps keeps the second wait from matching the first
		// toast.
		for (int r : new int[] { 2, 0 }) {
			goods.getAdapter().getView(r, null, goods).findViewById(R.id.tv_status).performClick();
			TestSupport.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
		}
		assertEquals("已上架", row(goods, 2, R.id.tv_status));
		assertEquals("已下架", row(goods, 0, R.id.tv_status));
		// On the server, status "1" means on the shelf and "0" means off.
		assertEquals("1", server.state().shop("1").good("103").status);
		assertEquals("0", server.state().shop("1").good("101").status);
		// Toggling leaves the stored title unchanged.
		assertEquals("苹果", server.state().shop("1").good("101").title);

		// A tap on the row body, not on the status, opens the detail screen.
		goods.performItemClick(null, 1, 1);
		assertEquals(MenuDetailActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void togglingAWholesaleGoodKeepsTheRestOfItsTitle() throws Exception {
		// A stored title that has its own brackets checks that the prefix is added only for
		// display and the rest is kept whole.
		server.state().shop("1").good("104").title = "批发苹果(大)";
		ListView goods = openGoods(server, 1);
		assertEquals("(批)批发苹果(大)", row(goods, 0, R.id.tv_title));
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_status).performClick();
		TestSupport.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the save, the stored title has no prefix.
		assertEquals("批发苹果(大)", server.state().shop("1").good("104").title);
	}
}
