/*
 * Exercises the seller centre's add-from-catalogue screen (grid cell 2) against the stub server's
 * shop 1. A catalogue food cannot be added until a category is picked in the spinner. After that,
 * both a row tap and the row's add icon add a good, and the wholesale or retail radio buttons
 * decide which kind is added. Each addition is checked on the server's goods list by index, so the
 * checks expect new goods to be appended.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.torveren.billbean.bean.FoodBean;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.SellerActivity;
import com.torveren.stubserver.Good;
import com.torveren.stubserver.Shop;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommodityAddFragmentTest {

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
	 * Reads the name from the adapter's FoodBean, not from a rendered view.
	 */
	private static String food(ListView foods, int row) {
		return ((FoodBean) foods.getAdapter().getItem(row)).f_name;
	}

	/**
	 * Waits for the success toast, then checks that exactly one good was appended and returns it.
	 * Pass the count from before this addition, for example before + 1 for the second one; callers
	 * reset toasts first so an earlier success cannot satisfy the wait.
	 */
	private static Good added(Shop shop, int before) throws Exception {
		TestSupport.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, shop.goods.size());
		return shop.goods.get(before);
	}

	@Test
	public void aCatalogueFoodIsAddedToTheChosenCategoryAsWholesaleOrRetail() throws Exception {
		SellerActivity seller = TestSupport.openSellerCentre(server);
		((GridView) seller.findViewById(R.id.gv_seller_center)).performItemClick(null, 2, 2);
		TestSupport.waitUntil(() -> seller.findViewById(R.id.lv_food) != null
				&& ((ListView) seller.findViewById(R.id.lv_food)).getAdapter() != null
				&& ((Spinner) seller.findViewById(R.id.sp_menu)).getAdapter() != null);
		ListView foods = (ListView) seller.findViewById(R.id.lv_food);
		Spinner cates = (Spinner) seller.findViewById(R.id.sp_menu);
		assertEquals("请选择分类", cates.getSelectedItem());
		assertEquals("苹果", food(foods, 0));
		Shop shop = server.state().shop("1");
		// Counted before any addition, so added() can find each new good by its index.
		int before = shop.goods.size();

		// While the spinner still shows its placeholder, a row tap is refused with a prompt to
		// choose a category.
		foods.performItemClick(null, 0, 0);
		assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());
		foods.getAdapter().getView(0, null, foods).findViewById(R.id.iv_add).performClick();
		TestSupport.waitUntil(() -> true);
		// With no category chosen, the add icon is expected to be disabled.
		assertFalse(foods.getAdapter().getView(0, null, foods).findViewById(R.id.iv_add).isEnabled());

		// Choosing the first real category enables the icons; the (批) prefix and pg key on the new
		// good show that the wholesale kind is in effect here.
		cates.setSelection(1);
		TestSupport.waitUntil(() -> foods.getAdapter().getView(0, null, foods).findViewById(R.id.iv_add).isEnabled());
		ShadowToast.reset();
		foods.performItemClick(null, 0, 0);
		Good apple = added(shop, before);
		// Title, category 12, status 0, key and image are joined into one string, so a mismatch
		// shows every field at once.
		assertEquals("(批)苹果 12 0 pg food_pg_1.png", apple.displayTitle() + " " + apple.cate_id + " " + apple.status
				+ " " + apple.f_key + " " + apple.img);

		((RadioButton) seller.findViewById(R.id.rb_retail)).setChecked(true);
		ListView subClasses = (ListView) seller.findViewById(R.id.lv_food_cate);
		// Picking sub-class 2 reloads the catalogue; the wait covers that reload.
		subClasses.performItemClick(null, 2, 2);
		TestSupport.waitUntil(() -> "茄子".equals(food(foods, 1)));
		ShadowToast.reset();
		foods.getAdapter().getView(1, null, foods).findViewById(R.id.iv_add).performClick();
		Good eggplant = added(shop, before + 1);
		// As a retail good, the title has no wholesale prefix and wholesale is false, while
		// category 12 chosen earlier is kept.
		assertEquals("茄子 12 false", eggplant.displayTitle() + " " + eggplant.cate_id + " " + eggplant.wholesale);
	}
}
