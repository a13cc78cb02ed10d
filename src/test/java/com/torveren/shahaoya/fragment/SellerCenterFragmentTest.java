/*
 * Tests the seller centre. A seller with a shop sees a four-cell grid whose first and last cells
 * open the shop details and the seller's order list. A logged-in user without a shop gets an
 * application form instead, and a valid application opens a shop at once and closes the screen.
 * Invalid applications are run case by case, each expecting a specific toast and no shop.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.MainActivity;
import com.torveren.shahaoya.activity.OrderListActivity;
import com.torveren.shahaoya.activity.SellerActivity;
import com.torveren.stubserver.Shop;
import com.torveren.stubserver.StubServer;
import com.torveren.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SellerCenterFragmentTest {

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
	 * Fills the application form and submits it. The ids are used as they stand: et_account takes
	 * the name, et_passwd the phone, and et_passwd1 the address.
	 */
	private static void fill(SellerActivity seller, String name, String phone, String address) {
		((EditText) seller.findViewById(R.id.et_account)).setText(name);
		((EditText) seller.findViewById(R.id.et_passwd)).setText(phone);
		((EditText) seller.findViewById(R.id.et_passwd1)).setText(address);
		seller.findViewById(R.id.tv_submit).performClick();
	}

	/**
	 * Taps the main screen's seller entry and launches whatever it started, cast to
	 * SellerActivity.
	 */
	private static SellerActivity open(MainActivity main) throws Exception {
		main.findViewById(R.id.tv_seller).performClick();
		return (SellerActivity) TestSupport.open(TestSupport.nextStarted());
	}

	@Test
	public void aSellerSeesTheFourCellGridWhichOpensShopInfoAndOrders() throws Exception {
		// openSellerCentre yields a seller who already has a shop, so the grid shows instead of
		// the unopened layout.
		SellerActivity seller = TestSupport.openSellerCentre(server);
		GridView grid = (GridView) seller.findViewById(R.id.gv_seller_center);
		assertFalse(seller.findViewById(R.id.unopened_layout).isShown());
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("店铺详情", grid.getAdapter().getItem(0));
		assertEquals("订单管理", grid.getAdapter().getItem(3));

		// No view is passed; position 0 picks the shop-details cell.
		grid.performItemClick(null, 0, 0);
		assertEquals(SellerDetailActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		grid.performItemClick(null, 3, 3);
		Intent orders = TestSupport.nextStarted();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		// The order list is told it serves the seller through the boolean "isSeller" extra.
		assertTrue(orders.getBooleanExtra("isSeller", false));
	}

	@Test
	public void aUserWithoutAShopAppliesAndTheShopOpensAtOnce() throws Exception {
		TestSupport.logIn(server, "13911112222", "secret", "user");
		User user = server.state().userByName("13911112222");
		MainActivity main = TestSupport.startApp();
		SellerActivity seller = open(main);
		// Without a shop, the unopened layout shows and the grid stays hidden.
		TestSupport.waitUntil(() -> seller.findViewById(R.id.unopened_layout).isShown());
		assertFalse(seller.findViewById(R.id.gv_seller_center).isShown());

		fill(seller, "张三", "13812345678", "上海市黄浦区复兴东路520号");
		TestSupport.waitUntil(seller::isFinishing);
		assertEquals("开店成功", ShadowToast.getTextOfLatestToast());
		Shop shop = server.state().shopOf(user);
		// The shop name is the applicant's name followed by "的小店".
		assertEquals("张三的小店", shop.shop_name);
		assertEquals("13812345678", shop.phone);
		assertEquals("上海市黄浦区复兴东路520号", shop.address);
		// Opening the shop also changes the user's type on the server from "user" to "shop".
		assertEquals("shop", user.type);

		// Reopening from the same main screen now shows the grid, so the new shop is picked up.
		SellerActivity again = open(main);
		TestSupport.waitUntil(() -> again.findViewById(R.id.gv_seller_center).isShown());
	}

	@Test
	public void theApplicationNeedsANameAnElevenDigitMobileAndAnAddress() throws Exception {
		TestSupport.logIn(server, "13911112222", "secret", "user");
		SellerActivity seller = open(TestSupport.startApp());
		TestSupport.waitUntil(() -> seller.findViewById(R.id.unopened_layout).isShown());
		// Each row holds name, phone, address and the expected toast. Both a 10-digit number and
		// an 11-digit number starting with 0 get the format toast.
		String[][] cases = {
				{ "", "13812345678", "地址", "姓名不能为空" },
				{ "张三", "", "地址", "联系方式不能为空" },
				{ "张三", "1381234567", "地址", "手机号码格式不正确" },
				{ "张三", "02164871234", "地址", "手机号码格式不正确" },
				{ "张三", "13812345678", "", "地址不能为空" } };
		for (String[] c : cases) {
			fill(seller, c[0], c[1], c[2]);
			// Read without waiting, because each of these checks toasts at once.
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		TestSupport.waitUntil(() -> true);
		// None of the refused submissions closed the screen or created a shop for the user.
		assertFalse(seller.isFinishing());
		assertEquals(null, server.state().shopOf(server.state().userByName("13911112222")));
	}
}
