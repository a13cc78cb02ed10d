/*
 * Drives the cart screen end to end under Robolectric against a stub server. A shop's basket is
 * filled through ShopCommodityActivityTest's tap helper and bought into ShopCartActivity. The cart
 * is then edited through the amount dialog and submitted, and at each step the test checks both
 * the totals on screen and the cart saved in the local database. Each test starts from
 * TestSupport.resetApp and a fresh StubServer that tearDown stops, so carts and prices from one
 * test do not reach the next. The helpers need an order: cart needs the started server, and
 * amountOf needs a cart screen that already has lines.
 */
package com.torveren.shahaoya.activity;

import static com.torveren.shahaoya.activity.ShopCommodityActivityTest.tap;
import static com.torveren.shahaoya.activity.ShopCommodityActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torveren.billbean.bean.CartBean;
import com.torveren.billbean.bean.Commodity;
import com.torveren.billbean.db.SHYDBOperation;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.view.ModifyAmountDialog;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {

	/**
	 * Started before and stopped after every test; a test changes its state, such as a good's
	 * price, before opening any screen that reads it.
	 */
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

	/** Opens the first shop, puts n apples in the basket and buys; returns the cart screen. */
	static ShopCartActivity cart(StubServer server, int apples) throws Exception {
		// Apples are row 0 of the first category at 6.5 each, so at least 4 apples (26.0) are
		// needed to pass the 20.0 minimum; with fewer, the purchase only toasts and no screen is
		// started.
		ShopCommodityActivity shop = TestSupport.openShop(server, 0);
		tap(shop, 0, R.id.iv_add, apples);
		shop.findViewById(R.id.tv_purchase).performClick();
		return (ShopCartActivity) TestSupport.open(TestSupport.nextStarted());
	}

	/** Taps a cart line and returns the amount dialog it opens. */
	private static ModifyAmountDialog amountOf(ShopCartActivity cart, int row) {
		// Tapping a line opens the amount dialog, and ShadowDialog.getLatestDialog returns the
		// newest dialog shown, so each call gets the dialog for its own tap.
		TestSupport.tapRow((ListView) cart.findViewById(R.id.lv_cart), row);
		return (ModifyAmountDialog) ShadowDialog.getLatestDialog();
	}

	private static ArrayList<Commodity> savedCart() {
		// Reads what the cart screen persisted, apart from what its list shows.
		return new SHYDBOperation(RuntimeEnvironment.getApplication()).queryCommodityList();
	}

	@Test
	public void theBasketGoesToTheCartOnlyFullEnoughWhereLinesChangeAndGo() throws Exception {
		ShopCommodityActivity shop = TestSupport.openShop(server, 0);
		// An empty basket is refused before any screen starts.
		shop.findViewById(R.id.tv_purchase).performClick();
		assertEquals("购物车不能为空", ShadowToast.getTextOfLatestToast());
		// Two apples make 2 × 6.5 = 13.0, below the 20.0 minimum, so the purchase is refused and
		// nothing starts.
		tap(shop, 0, R.id.iv_add, 2);
		shop.findViewById(R.id.tv_purchase).performClick();
		assertEquals("未满起送价 20.0￥", ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.nextStarted());
		// Two more apples and one pear give 4 × 6.5 + 5.0 = 31.0 over five items, which passes the
		// minimum.
		tap(shop, 0, R.id.iv_add, 2);
		tap(shop, 1, R.id.iv_add, 1);
		shop.findViewById(R.id.tv_purchase).performClick();
		ShopCartActivity cart = (ShopCartActivity) TestSupport.open(TestSupport.nextStarted());
		// Buying stores the shop's id in shared preferences and both lines in the database before
		// the cart shows them.
		assertEquals("1", SharedPreferencesHelper.getInstance(cart).getStringValue("shopId"));
		assertEquals(2, savedCart().size());
		assertEquals(2, ((ListView) cart.findViewById(R.id.lv_cart)).getAdapter().getCount());
		assertEquals("￥31.0", text(cart, R.id.tv_price));
		assertEquals("确认菜篮子(5)", text(cart, R.id.tv_submit));

		// The quick pick of 3 on the apple line: 3 × 6.5 + 5.0 = 24.5.
		amountOf(cart, 0).tv_amount_3.performClick();
		assertEquals("￥24.5", text(cart, R.id.tv_price));
		ModifyAmountDialog dialog = amountOf(cart, 1);
		// A typed amount of 3 for the pear brings the item count to 3 + 3 = 6.
		dialog.et_input_amount.setText("3");
		dialog.tv_ok.performClick();
		assertEquals("确认菜篮子(6)", text(cart, R.id.tv_submit));
		// Deleting the apple line leaves only the pear: 3 × 5.0 = 15.0 over 3 items.
		amountOf(cart, 0).tv_delete.performClick();
		assertEquals(1, ((ListView) cart.findViewById(R.id.lv_cart)).getAdapter().getCount());
		assertEquals("￥15.0", text(cart, R.id.tv_price));
		assertEquals("确认菜篮子(3)", text(cart, R.id.tv_submit));

		// Submitting passes the money and the item count on to OrderSubmitActivity, closes the
		// cart, and keeps the edited cart in the database.
		cart.findViewById(R.id.tv_submit).performClick();
		Intent submit = TestSupport.nextStarted();
		assertEquals(OrderSubmitActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals(15.0, submit.getDoubleExtra("money", 0), 0);
		assertEquals(3, submit.getIntExtra("num", 0));
		assertTrue(cart.isFinishing());
		assertEquals(1, savedCart().size());
		assertEquals("梨", savedCart().get(0).title);
		assertEquals(3, savedCart().get(0).amount);
	}

	@Test
	public void aDecimalPriceTotalsToMoneyAndAnAmountThatIsNoNumberIsRefused() throws Exception {
		// Good 101's price is raised to 20.1 before the shop opens, so three of them total 60.3, a
		// sum the screen must show to one decimal.
		server.state().shop("1").good("101").price = "20.1";
		ShopCartActivity cart = cart(server, 3);
		assertEquals("￥60.3", text(cart, R.id.tv_price));

		ModifyAmountDialog dialog = amountOf(cart, 0);
		// A fractional amount is rejected with a toast; the dialog stays open and the count stays
		// 3.
		dialog.et_input_amount.setText("1.5");
		dialog.tv_ok.performClick();
		assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("确认菜篮子(3)", text(cart, R.id.tv_submit));
		// The saved cart, read through the menu's my-cart screen, still totals 60.3 after the
		// refusal.
		assertEquals("￥60.3", text(TestSupport.fromMenu(TestSupport.startApp(), 0), R.id.tv_total_price));
	}

	@Test
	public void myCartFromTheMenuShowsTheSavedCartAndGoesOnToTheCart() throws Exception {
		// With nothing saved, menu item 0 shows the empty-cart panel and hides the cart layout.
		Activity empty = TestSupport.fromMenu(TestSupport.startApp(), 0);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.common_no_cart).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.mycart_layout).getVisibility());

		// After buying 4 apples (26.0), the same menu item shows one saved line. Its button counts
		// lines (1), while the cart screen counts items (4).
		cart(server, 4);
		Activity mine = TestSupport.fromMenu(TestSupport.startApp(), 0);
		assertEquals(MyCartActivity.class, mine.getClass());
		assertEquals(1, ((ListView) mine.findViewById(R.id.lv_my_cart)).getAdapter().getCount());
		assertEquals("￥26.0", text(mine, R.id.tv_total_price));
		assertEquals("去结算(1)", text(mine, R.id.tv_purchase));
		mine.findViewById(R.id.tv_purchase).performClick();
		Intent next = TestSupport.nextStarted();
		// The next screen receives a CartBean carrying shop 1 and its agent fee 3, and it opens on
		// the same total.
		CartBean bean = (CartBean) next.getExtras().get("cartBean");
		assertEquals("1", bean.shopId);
		assertEquals("3", bean.agent_fee);
		ShopCartActivity cart = (ShopCartActivity) TestSupport.open(next);
		assertEquals("￥26.0", text(cart, R.id.tv_price));
		assertEquals("确认菜篮子(4)", text(cart, R.id.tv_submit));
	}
}
