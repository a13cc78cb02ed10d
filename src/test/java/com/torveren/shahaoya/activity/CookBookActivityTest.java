/*
 * Robolectric tests drive the cookbook screen against a stub server that is started fresh for each
 * test, after the app state is reset. A test reaches the screen in one of two ways: by tapping the
 * seventh row of the main screen's slide menu, or by opening it directly with a "b_id" extra that
 * names one recipe. Loads are asynchronous, so each test polls with TestSupport.waitUntil until
 * the lists or the detail panel appear. The cases cover browsing from a category through its
 * sub-categories to a recipe, the retry panel, and a rebuilt detail view that must not repeat its
 * steps.
 */
package com.torveren.shahaoya.activity;

import static com.torveren.shahaoya.activity.FoodActivityTest.tapRow;
import static com.torveren.shahaoya.activity.FoodActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.view.LoadingController;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookBookActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		// Stops whichever server the field holds at the end, including one that a test stopped,
		// restarted and stored back.
		server.stop();
	}

	private static CookBookActivity openFromMenu() throws Exception {
		// Index 6 is the seventh menu row; tapRow waits for the menu's adapter before clicking,
		// and the activity the click starts is taken from TestSupport.nextStarted and launched
		// with TestSupport.open.
		tapRow(TestSupport.startApp(), R.id.slidemenu_listview, 6);
		return (CookBookActivity) TestSupport.open(TestSupport.nextStarted());
	}

	@Test
	public void aCategoryLeadsThroughItsSubCategoriesToARecipe() throws Exception {
		final CookBookActivity book = openFromMenu();

		// The same list, lv_cookbook_list, is tapped twice below because each tap replaces its
		// contents: row 0 is first a sub-category and then a recipe.
		View category = tapRow(book, R.id.gv_seller_center, 0);
		assertEquals("家常菜", ((TextView) category.findViewById(R.id.tv_title)).getText().toString());
		// The header shows the category name only once the sub-category load has returned, so the
		// test waits for it before tapping the list.
		TestSupport.waitUntil(() -> "家常菜".equals(text(book, R.id.header_title)));
		View sub = tapRow(book, R.id.lv_cookbook_list, 0);
		assertEquals("家常小炒", ((TextView) sub.findViewById(R.id.tv_title)).getText().toString());
		View recipe = tapRow(book, R.id.lv_cookbook_list, 0);
		assertEquals("西红柿炒鸡蛋", ((TextView) recipe.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("热量：约180千卡，蛋白质：约12克", ((TextView) recipe.findViewById(R.id.tv_desc)).getText().toString());

		// scrollview1 can be null until the detail fragment's view exists, so it is checked for
		// null before its visibility is read.
		TestSupport.waitUntil(() -> book.findViewById(R.id.scrollview1) != null
				&& book.findViewById(R.id.scrollview1).getVisibility() == View.VISIBLE);
		assertEquals("西红柿炒鸡蛋", text(book, R.id.header_title));
		assertEquals("西红柿2个,鸡蛋3个,葱花少许", text(book, R.id.tv_food));
		// The list row joins the nutrition items with a comma, while the detail puts each item on
		// its own line.
		assertEquals("热量：约180千卡\n蛋白质：约12克", text(book, R.id.tv_nutrition));
		ViewGroup steps = (ViewGroup) book.findViewById(R.id.step_layout);
		// Only the last child of step_layout is checked, which is the final step, numbered 3.
		assertEquals("3 炒西红柿出汁后倒回鸡蛋，加盐翻匀", ((TextView) steps.getChildAt(steps.getChildCount() - 1)).getText().toString());
		assertEquals("快手菜,下饭菜", text(book, R.id.tv_tag));
		assertEquals("鸡蛋炒至刚凝固即可盛出，口感更嫩", text(book, R.id.tv_tips));
	}

	@Test
	public void aFailedLoadShowsTheRetryPanelAndRetryLoads() throws Exception {
		// Stopping the server before the screen opens makes the first category load fail.
		server.stop();
		final CookBookActivity book = openFromMenu();
		// The retry panel is found inside fragment_container and kept in a final local, so the
		// checks after the retry read the same view.
		final View failed = ((ViewGroup) book.findViewById(R.id.fragment_container)).findViewById(R.id.common_load_exception);
		TestSupport.waitUntil(() -> failed.getVisibility() == View.VISIBLE);

		// The new server is stored in the field so that tearDown stops it.
		server = StubServer.start();
		failed.findViewById(R.id.tv_retry).performClick();
		TestSupport.waitUntil(() -> ((GridView) book.findViewById(R.id.gv_seller_center)).getAdapter() != null);
		// The stub data holds two top-level categories.
		assertEquals(2, ((GridView) book.findViewById(R.id.gv_seller_center)).getAdapter().getCount());
		assertEquals(View.GONE, failed.getVisibility());
	}

	private static CookBookActivity openRecipe(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CookBookActivity.class);
		intent.putExtra("b_id", id);
		return (CookBookActivity) TestSupport.open(intent);
	}

	@Test
	public void aRecipeTheServerDoesNotKnowShowsTheRetryPanel() throws Exception {
		// Id 99 is not in the stub data, so the load fails and the detail panel stays hidden.
		final CookBookActivity book = openRecipe("99");
		TestSupport.waitUntil(() -> book.findViewById(R.id.common_load_exception).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, book.findViewById(R.id.scrollview1).getVisibility());
	}

	@Test
	public void aRecipeListsItsStepsOnceWhenItsViewIsMadeAgain() throws Exception {
		final CookBookActivity book = openRecipe("1");
		TestSupport.waitUntil(() -> book.findViewById(R.id.scrollview1).getVisibility() == View.VISIBLE);
		FragmentManager fm = book.getSupportFragmentManager();
		Fragment detail = fm.findFragmentById(R.id.fragment_container);
		// Detaching and re-attaching destroys and rebuilds the fragment's view but keeps the same
		// fragment instance; executePendingTransactions runs each commit at once, so the attach
		// always follows a finished detach.
		fm.beginTransaction().detach(detail).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(detail).commit();
		fm.executePendingTransactions();
		// Waiting until the loading indicator is gone lets any load started by the rebuilt view
		// finish before the children are counted.
		TestSupport.waitUntil(() -> !LoadingController.getInstance().isLoadingShowing());
		// The heading and the three steps.
		assertEquals(4, ((ViewGroup) book.findViewById(R.id.step_layout)).getChildCount());
	}
}
