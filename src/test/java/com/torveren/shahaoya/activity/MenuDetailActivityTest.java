/*
 * Drives the goods edit screen under Robolectric against a new stub server for each test. Each
 * test reaches a good through MenuItemFragmentTest.openGoods and taps its row. It then checks the
 * screen's views, the toasts, the list row behind the screen and the server's stored good after
 * edits, photo uploads, deletes and a failed network call. setUp resets the app before starting
 * the server and tearDown stops it, so each test begins from the same state.
 */
package com.torveren.shahaoya.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.fragment.MenuItemFragmentTest;
import com.torveren.shahaoya.view.LoadingController;
import com.torveren.stubserver.Good;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuDetailActivityTest {

	/**
	 * Started in setUp and stopped in tearDown. Tests read and change its state directly, to set
	 * up cases and to check what the app sent.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The app is reset before the new server starts, so no earlier test's data carries over to
		// the requests made here.
		TestSupport.resetApp();
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the first good of a category in shop 1's menu; returns its edit screen once filled. */
	private static MenuDetailActivity open(ListView goods) throws Exception {
		// The click only queues an intent for the detail screen; nextStarted picks it up and open
		// turns it into a running activity.
		goods.performItemClick(null, 0, 0);
		MenuDetailActivity detail = (MenuDetailActivity) TestSupport.open(TestSupport.nextStarted());
		// The name field fills in only once the good's data has arrived, so an empty field means
		// the screen is not ready and assertions would read blank views.
		TestSupport.waitUntil(() -> text(detail, R.id.et_menu_conent).length() > 0);
		return detail;
	}

	private static String text(MenuDetailActivity detail, int id) {
		// Converts to String so assertEquals compares content rather than CharSequence objects.
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static void type(MenuDetailActivity detail, int id, String text) {
		((TextView) detail.findViewById(id)).setText(text);
	}

	@Test
	public void aWholesaleGoodIsEditedAndTakenOffTheShelfWithAPriceAndAShortTitle() throws Exception {
		// Category 1 holds the wholesale good 104, which the header shows with the wholesale
		// prefix.
		ListView goods = MenuItemFragmentTest.openGoods(server, 1);
		MenuDetailActivity detail = open(goods);
		assertEquals("(批)苹果", text(detail, R.id.header_title));
		assertEquals("苹果", text(detail, R.id.et_menu_conent));
		assertEquals("60", text(detail, R.id.et_price));
		// The good starts on the shelf, so the screen offers only the button that takes it off
		// (tv_cancel).
		assertTrue(detail.findViewById(R.id.tv_cancel).isShown());
		assertFalse(detail.findViewById(R.id.tv_confirm).isShown());

		// An empty price is refused with a toast before the title is checked.
		type(detail, R.id.et_price, "");
		detail.findViewById(R.id.header_save).performClick();
		assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.et_price, "58.50");
		// This title is 13 characters, one more than the 12 the toast allows, while the price is
		// now valid.
		type(detail, R.id.et_menu_conent, "烟台红富士苹果整箱十斤装箱");
		detail.findViewById(R.id.header_save).performClick();
		assertEquals("商品名称不能超过12个字符", ShadowToast.getTextOfLatestToast());
		// Neither refusal closes the screen.
		assertFalse(detail.isFinishing());

		type(detail, R.id.et_menu_conent, "红富士苹果");
		type(detail, R.id.et_market_price, "70");
		type(detail, R.id.et_store, "25");
		type(detail, R.id.et_desc, "整箱十斤");
		// Taking the good off the shelf also saves every edited field: the server record holds the
		// new values and status 0.
		detail.findViewById(R.id.tv_cancel).performClick();
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Good good = server.state().shop("1").good("104");
		assertArrayEquals(new String[] { "红富士苹果", "58.50", "70", "25", "整箱十斤", "0" },
				new String[] { good.title, good.price, good.market_price, good.store, good.intro, good.status });
		assertTrue(good.wholesale);
		assertEquals("(批)红富士苹果", MenuItemFragmentTest.row(goods, 0, R.id.tv_title));
		// The row shows 58.5 for the saved 58.50, so the row formats the number instead of copying
		// the field's text.
		assertEquals("单价  ￥ 58.5", MenuItemFragmentTest.row(goods, 0, R.id.tv_price));
		assertEquals("已下架", MenuItemFragmentTest.row(goods, 0, R.id.tv_status));
	}

	@Test
	public void upToThreePhotosAreAddedOneIsDeletedAndThenTheGood() throws Exception {
		ListView goods = MenuItemFragmentTest.openGoods(server, 0);
		MenuDetailActivity detail = open(goods);
		Good good = server.state().shop("1").good("101");
		// Slots fill from the third down: the first upload shows layout_img3, the second
		// layout_img2 and the third layout_img1.
		int[] slots = { R.id.layout_img3, R.id.layout_img2, R.id.layout_img1 };
		for (int i = 0; i < 3; i++) {
			detail.findViewById(R.id.iv_add).performClick();
			byte[] photo = TestSupport.pickPhoto(detail, 4 + i);
			int slot = slots[i];
			TestSupport.waitUntil(() -> detail.findViewById(slot).isShown());
			assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
			// Indexing pics.values() by i requires the server to keep pictures in upload order, so
			// the i-th name holds the i-th photo's bytes.
			assertArrayEquals(photo, server.state().image(new ArrayList<String>(good.pics.values()).get(i)));
		}
		// A fourth tap is refused with a toast once three photos exist.
		detail.findViewById(R.id.iv_add).performClick();
		assertEquals("最多只能上传3张图片", ShadowToast.getTextOfLatestToast());

		// The first key is the oldest picture, which the third slot shows, so deleting that slot
		// must remove exactly this key.
		String first = good.pics.keySet().iterator().next();
		detail.findViewById(R.id.iv_del3).performClick();
		TestSupport.waitUntil(() -> !detail.findViewById(R.id.layout_img3).isShown());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, good.pics.size());
		assertFalse(good.pics.containsKey(first));

		// Deleting the good closes the screen and refreshes the list behind it, which drops to 2
		// rows.
		detail.findViewById(R.id.tv_del).performClick();
		TestSupport.waitUntil(detail::isFinishing);
		assertNull(server.state().shop("1").good("101"));
		assertEquals(2, goods.getAdapter().getCount());
		assertEquals("梨", MenuItemFragmentTest.row(goods, 0, R.id.tv_title));
	}

	@Test
	public void aPhotoDeleteThatCannotReachTheServerSaysSoAndDropsTheLoadingBar() throws Exception {
		// One picture is stored on good 101 before opening, so the third slot is filled from the
		// start.
		server.state().shop("1").good("101").pics.put("9", "apple.png");
		MenuDetailActivity detail = open(MenuItemFragmentTest.openGoods(server, 0));
		assertTrue(detail.findViewById(R.id.layout_img3).isShown());
		// Stopping the server only after the screen has filled makes only the delete request fail.
		server.stop();
		detail.findViewById(R.id.iv_del3).performClick();
		TestSupport.waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		// The loading bar must be gone, and the photo stays because the delete never succeeded.
		assertFalse(LoadingController.getInstance().isLoadingShowing());
		assertTrue(detail.findViewById(R.id.layout_img3).isShown());
	}

	@Test
	public void aCameraPhotoForAScreenRecreatedMeanwhileIsStillCropped() throws Exception {
		MenuDetailActivity detail = open(MenuItemFragmentTest.openGoods(server, 0));
		// the recreated screen gets the camera's result before any tap on the add button
		detail.onActivityResult(1, Activity.RESULT_OK, null);
		// A crop intent follows from the result alone, without any earlier state from the add
		// button.
		assertEquals("com.android.camera.action.CROP", TestSupport.nextStarted().getAction());
	}
}
