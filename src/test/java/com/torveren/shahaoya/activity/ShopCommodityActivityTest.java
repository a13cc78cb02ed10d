/*
 * Tests the shop screen against a StubServer that setUp starts after resetting the app and
 * tearDown stops. It covers categories and their goods, the plus and minus buttons with the
 * running total, picture reuse in the goods list, the food-detail link, the details tab with its
 * gallery and call confirmation, and the favourite star. ShopCartActivityTest also uses the static
 * helpers text, good and tap. good builds a fresh row from the adapter on each call, so it
 * reflects the adapter's current data, not a view on screen. tap idles the main looper after each
 * click so that each update is applied before the next.
 */
package com.torveren.shahaoya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.view.MyGallery;
import com.torveren.stubserver.StubServer;
import com.torveren.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopCommodityActivityTest {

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

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The view with that id in row n of the goods shown. */
	static View good(Activity shop, int row, int id) {
		ListView goods = (ListView) shop.findViewById(R.id.lv_fruit);
		// Passing null as the recycled view makes the adapter build a new row from the current
		// data, and clicks on it act on that row's good.
		return goods.getAdapter().getView(row, null, goods).findViewById(id);
	}

	/** Taps + or − (button) on row n of the goods shown, times times. */
	static void tap(Activity shop, int row, int button, int times) {
		for (int i = 0; i < times; i++) {
			good(shop, row, button).performClick();
			// Clicks can post work to the main looper; idling runs it so the total and amounts are
			// up to date before the next click or assertion.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theCategoriesShowTheirShelfGoodsAndPlusMinusKeepTheTotal() throws Exception {
		// Good 102 loses its food key and picture; the row-1 checks in the first category below
		// rely on a good without them.
		server.state().shop("1").good("102").f_key = "";
		server.state().shop("1").good("102").img = "";
		ShopCommodityActivity shop = TestSupport.openShop(server, 0);
		assertEquals("鲜果时光水果店", text(shop, R.id.header_title));
		ListView cates = (ListView) shop.findViewById(R.id.lv_category);
		assertEquals(2, cates.getAdapter().getCount());
		assertEquals("整箱批发", cates.getAdapter().getItem(1));
		assertEquals(2, ((ListView) shop.findViewById(R.id.lv_fruit)).getAdapter().getCount());
		assertEquals("苹果", ((TextView) good(shop, 0, R.id.tv_commodity_title)).getText().toString());
		assertEquals("￥ 6.5 元", ((TextView) good(shop, 0, R.id.tv_commodity_price)).getText().toString());
		// The apple's row, once its picture is in, reused for the pear that has none.
		ListView goods = (ListView) shop.findViewById(R.id.lv_fruit);
		// Row 0 is built fresh, and the wait lasts until its default placeholder has been replaced
		// by a loaded picture.
		View row = goods.getAdapter().getView(0, null, goods);
		ImageView picture = (ImageView) row.findViewById(R.id.iv_more);
		TestSupport.waitUntil(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.common_photo_default);
		// The same row view is then reused for row 1, which has no picture, and must fall back to
		// the placeholder instead of keeping the apple's image.
		goods.getAdapter().getView(1, row, goods);
		assertEquals(R.drawable.common_photo_default, shadowOf(picture.getDrawable()).getCreatedFromResId());

		// Two apples at 6.5 make 13; one minus leaves 6.5 and an amount of 1.
		tap(shop, 0, R.id.iv_add, 2);
		assertEquals("13元", text(shop, R.id.tv_total_price));
		tap(shop, 0, R.id.iv_del, 1);
		assertEquals("6.5元", text(shop, R.id.tv_total_price));
		assertEquals("1", ((TextView) good(shop, 0, R.id.tv_amount)).getText().toString());
		// Minus on a good with amount 0 changes nothing, so the total stays 6.5.
		tap(shop, 1, R.id.iv_del, 1);
		assertEquals("6.5元", text(shop, R.id.tv_total_price));

		// Switching to category 1 keeps the basket; its first good costs 60, so adding one makes
		// 6.5 + 60 = 66.5.
		TestSupport.tapRow(cates, 1);
		assertEquals("(批)苹果", ((TextView) good(shop, 0, R.id.tv_commodity_title)).getText().toString());
		tap(shop, 0, R.id.iv_add, 1);
		assertEquals("66.5元", text(shop, R.id.tv_total_price));

		good(shop, 0, R.id.iv_more).performClick();
		// The more button of a good with a food key starts FoodDetailActivity with that key and
		// the good's id.
		Intent food = TestSupport.nextStarted();
		assertEquals(FoodDetailActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("pg", food.getStringExtra("f_key"));
		assertEquals("104", food.getStringExtra("id"));
		TestSupport.tapRow(cates, 0);
		// Without a food key, only a toast appears and nothing starts.
		good(shop, 1, R.id.iv_more).performClick();
		assertEquals("没有相关食材", ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.nextStarted());
	}

	@Test
	public void theDetailsPageShowsTheShopTurnsItsPicturesAndCallsOnceConfirmed() throws Exception {
		ShopCommodityActivity shop = TestSupport.openShop(server, 0);
		// The text3 tab turns the pager to page 1, which holds the shop's details.
		shop.findViewById(R.id.text3).performClick();
		assertEquals(1, ((ViewPager) shop.findViewById(R.id.vPager)).getCurrentItem());
		assertEquals("鲜果时光水果店", text(shop, R.id.tv_merchant_name));
		assertEquals("上海市徐汇区漕溪北路88号", text(shop, R.id.tv_address));
		assertEquals("021-64871234", text(shop, R.id.tv_phone));
		assertEquals("08:00-22:00", text(shop, R.id.tv_serve_time));
		assertEquals("20", text(shop, R.id.tv_send_price));
		assertEquals("3", text(shop, R.id.tv_cost_price));
		assertEquals("满50元减5元", text(shop, R.id.tv_notify));
		assertEquals("每日新鲜水果,产地直供,坏果包退。", text(shop, R.id.tv_intro));
		MyGallery gallery = (MyGallery) shop.findViewById(R.id.merchant_gallery);
		// The gallery turns by itself; the wait ends once it has moved past the first picture.
		TestSupport.waitUntil(() -> gallery.getSelectedItemPosition() > 0);

		shop.findViewById(R.id.iv_call_phone).performClick();
		// The call button only asks first; the dial intent starts after the positive button is
		// pressed and the main looper has idled.
		assertNull(TestSupport.nextStarted());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-64871234", call.getDataString());
	}

	@Test
	public void theStarFavouritesTheShopAndTheMainListFollows() throws Exception {
		// The intent's like extra tells whether the shop was already a favourite of the logged-in
		// user when it opened.
		TestSupport.logIn(server, "13911112222", "secret", "user");
		User user = server.state().userByName("13911112222");
		ShopCommodityActivity shop = TestSupport.openShop(server, 0);
		assertEquals("0", shop.getIntent().getStringExtra("like"));
		ImageView star = (ImageView) shop.findViewById(R.id.header_collect);
		star.performClick();
		// The star change is asynchronous; the wait ends on the success toast, after which the
		// icon and the server agree.
		TestSupport.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.collect_selected, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertTrue(server.state().isFavourite(user, "1"));

		// Reopening now passes like "1", and a second tap removes the favourite on the server and
		// resets the icon.
		shop = TestSupport.openShop(server, 0);
		assertEquals("1", shop.getIntent().getStringExtra("like"));
		shop.findViewById(R.id.header_collect).performClick();
		TestSupport.waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(server.state().isFavourite(user, "1"));
		assertEquals(R.drawable.collect_normal,
				shadowOf(((ImageView) shop.findViewById(R.id.header_collect)).getDrawable()).getCreatedFromResId());
	}
}
