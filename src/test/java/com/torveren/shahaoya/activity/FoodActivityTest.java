/*
 * Robolectric tests walk the food section against a fresh stub server. They go from the main
 * screen's sixth slide-menu row into the food class list, then into one food's detail, and on to
 * one of its recipes in the cookbook screen. The detail screen is also opened directly with an
 * "f_key" extra, to cover an unknown food, a failed load that is retried after a restart, a
 * rebuilt pager page and stub data that lacks a field. The package-visible helpers tapRow and text
 * are shared with the cookbook test. Each activity that is started is captured with
 * TestSupport.nextStarted and launched with TestSupport.open.
 */
package com.torveren.shahaoya.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoodActivityTest {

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

	/** Waits for the list to be filled and taps a row; returns the row's view. */
	static View tapRow(final Activity screen, int listId, int row) throws Exception {
		TestSupport.waitUntil(() -> ((AdapterView<?>) screen.findViewById(listId)).getAdapter() != null);
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		// The row view comes straight from the adapter with no recycled view, so it exists even
		// for rows the list never drew; the labels the caller asserts are read from this copy.
		View view = list.getAdapter().getView(row, null, list);
		// The row number is passed as both the position and the id.
		list.performItemClick(view, row, row);
		return view;
	}

	static String text(Activity screen, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is not in the current layout.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aSubClassLeadsToAFoodsDetailAndItsRecipes() throws Exception {
		MainActivity main = TestSupport.startApp();
		// Row 5 of the slide menu starts the food screen; the started Intent is then taken from
		// nextStarted and opened.
		tapRow(main, R.id.slidemenu_listview, 5);
		final FoodActivity food = (FoodActivity) TestSupport.open(TestSupport.nextStarted());

		View fruit = tapSubClass(food);
		assertEquals("水果", ((TextView) fruit.findViewById(R.id.title)).getText().toString());
		// tapRow waits for the food list that the sub-class tap loads; the header then shows the
		// sub-class name, and the stub holds two foods for it.
		View apple = tapRow(food, R.id.lv_food_list, 0);
		assertEquals("仁果类", text(food, R.id.header_title));
		assertEquals(2, ((ListView) food.findViewById(R.id.lv_food_list)).getAdapter().getCount());
		assertEquals("苹果", ((TextView) apple.findViewById(R.id.tv_title)).getText().toString());

		// Tapping the food row started FoodDetailActivity, which is launched here.
		final FoodDetailActivity detail = (FoodDetailActivity) TestSupport.open(TestSupport.nextStarted());
		// bottom_layout becomes visible once the detail has loaded, so the test uses it as the
		// ready signal.
		TestSupport.waitUntil(() -> detail.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
		assertEquals("苹果", text(detail, R.id.header_title));
		assertEquals("苹果的介绍", text(detail, R.id.tv_intro_title));
		assertEquals("胃寒者少食", text(detail, R.id.tv_avoid_content));
		assertEquals(4, ((ViewGroup) detail.findViewById(R.id.effect_layout)).getChildCount());
		// Reads the second child of nutrition_layout, and inside it the second cell, where the
		// value is shown together with its unit.
		ViewGroup nutrition = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.nutrition_layout)).getChildAt(1);
		assertEquals("52  千卡", ((TextView) nutrition.getChildAt(1)).getText().toString());

		// Clicking the cookbook label moves the pager to page 1, where the food's recipes are
		// listed.
		detail.findViewById(R.id.tv_cookbook).performClick();
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager_order)).getCurrentItem());
		View recipe = tapRow(detail, R.id.lv_cookbook_list, 0);
		assertEquals("苹果汁", ((TextView) recipe.findViewById(R.id.tv_title)).getText().toString());

		Intent open = TestSupport.nextStarted();
		// The recipe id is passed as the "b_id" string extra, the same key that the cookbook
		// test's openRecipe uses.
		assertEquals("4", open.getStringExtra("b_id"));
		final CookBookActivity book = (CookBookActivity) TestSupport.open(open);
		TestSupport.waitUntil(() -> book.findViewById(R.id.scrollview1).getVisibility() == View.VISIBLE);
		assertEquals("苹果汁", text(book, R.id.header_title));
		assertEquals("苹果2个,凉开水200毫升", text(book, R.id.tv_food));
		// A recipe without nutrition, tags or tips hides those sections.
		assertEquals(View.GONE, book.findViewById(R.id.nutrition_layout).getVisibility());
		assertEquals(View.GONE, book.findViewById(R.id.tips_layout).getVisibility());
	}

	/** Taps the first sub-class in the first class's grid; returns that class's row. */
	private static View tapSubClass(final FoodActivity food) throws Exception {
		TestSupport.waitUntil(() -> ((ListView) food.findViewById(R.id.lv_expandable)).getAdapter() != null);
		ListView classes = (ListView) food.findViewById(R.id.lv_expandable);
		// Each row of lv_expandable holds its own grid of sub-classes; the row is built from the
		// adapter, as in tapRow.
		View row = classes.getAdapter().getView(0, null, classes);
		GridView grid = (GridView) row.findViewById(R.id.gridview);
		// Clicking grid item 0 starts the load of that sub-class's foods.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return row;
	}

	@Test
	public void aShopGoodOpensTheDetailByItsFoodKeyAndAFailedLoadCanBeRetried() throws Exception {
		// The server is stopped before the screen opens, so the first detail load fails.
		server.stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodDetailActivity.class);
		// Opens the detail as a shop good would: the food is named by "f_key", and an "id" extra
		// is passed along as well.
		intent.putExtra("f_key", "xhs");
		intent.putExtra("id", "101");
		final FoodDetailActivity detail = (FoodDetailActivity) TestSupport.open(intent);
		TestSupport.waitUntil(() -> detail.findViewById(R.id.common_load_exception).getVisibility() == View.VISIBLE);

		server = StubServer.start();
		// The restarted server knows "xhs", so the retry loads the page and hides the retry panel.
		detail.findViewById(R.id.tv_retry).performClick();
		TestSupport.waitUntil(() -> detail.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
		assertEquals("西红柿", text(detail, R.id.header_title));
		assertEquals(View.GONE, detail.findViewById(R.id.common_load_exception).getVisibility());
	}

	static FoodDetailActivity openDetail(String fKey) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodDetailActivity.class);
		intent.putExtra("f_key", fKey);
		return (FoodDetailActivity) TestSupport.open(intent);
	}

	@Test
	public void aFoodTheServerDoesNotKnowShowsTheRetryPanel() throws Exception {
		// "nope" is not a food in the stub data, so the load fails.
		final FoodDetailActivity detail = openDetail("nope");
		TestSupport.waitUntil(() -> detail.findViewById(R.id.common_load_exception).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
	}

	@Test
	public void theDetailPageListsItsSectionsOnceWhenItsViewIsMadeAgain() throws Exception {
		final FoodDetailActivity detail = openDetail("pg");
		TestSupport.waitUntil(() -> detail.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
		// The pager's adapter detaches and attaches a page as it leaves and comes back.
		FragmentManager fm = detail.getSupportFragmentManager();
		// FragmentPagerAdapter tags each page "android:switcher:" followed by the pager id, a
		// colon and the item id, so page 0's fragment can be found without a handle on the
		// adapter.
		Fragment page = fm.findFragmentByTag("android:switcher:" + R.id.pager_order + ":0");
		fm.beginTransaction().detach(page).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(page).commit();
		fm.executePendingTransactions();
		// These counts match the first load, so the test fails if the rebuilt view adds its
		// sections a second time.
		assertEquals(4, ((ViewGroup) detail.findViewById(R.id.effect_layout)).getChildCount());
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.nutrition_layout)).getChildCount());
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.restraint_suit_layout)).getChildCount());
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.restraint_avoid_layout)).getChildCount());
	}

	@Test
	public void aDetailMissingAFieldShowsTheErrorLayout() throws Exception {
		// state().data() is the stub's live JSON, so changes made here alter what the server
		// returns for later requests.
		JSONArray foods = server.state().data().getJSONArray("foods");
		for (int i = 0; i < foods.length(); i++) {
			// Each food's effect list is replaced by a single entry that carries only ef_name.
			foods.getJSONObject(i).put("effect", new JSONArray().put(new JSONObject().put("ef_name", "降压")));
		}
		final FoodDetailActivity detail = openDetail("xhs");
		// The detail that lacks the field ends in the retry panel instead of a crash.
		TestSupport.waitUntil(() -> detail.findViewById(R.id.common_load_exception).getVisibility() == View.VISIBLE);
	}
}
