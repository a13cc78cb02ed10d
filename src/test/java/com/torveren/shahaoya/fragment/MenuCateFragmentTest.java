/*
 * Tests the seller centre's category manager (grid cell 1) for shop 1 of the stub server, which
 * starts with two categories. Adding uses a dialog with a name field, and an empty name adds
 * nothing. Renaming reuses that dialog, filled with the old name. Deleting asks for confirmation;
 * once confirmed, the category and its goods are removed on the server. openMenu and tap are
 * package-visible and are also used by the goods-list test.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.SellerActivity;
import com.torveren.stubserver.Shop;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuCateFragmentTest {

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

	/** The seller centre's second cell: the shop's categories. */
	static GridView openMenu(StubServer server) throws Exception {
		SellerActivity seller = TestSupport.openSellerCentre(server);
		((GridView) seller.findViewById(R.id.gv_seller_center)).performItemClick(null, 1, 1);
		// The grid must be both present and shown before it is returned.
		TestSupport.waitUntil(() -> seller.findViewById(R.id.gv_shop_menu_cate) != null
				&& seller.findViewById(R.id.gv_shop_menu_cate).isShown());
		return (GridView) seller.findViewById(R.id.gv_shop_menu_cate);
	}

	/** Taps a control in a cell, which posts the tap to the fragment. */
	static void tap(GridView cates, int cell, int id) throws Exception {
		// The cell is built fresh from the adapter, so its click listeners come from getView even
		// if the grid has not been laid out.
		cates.getAdapter().getView(cell, null, cates).findViewById(id).performClick();
		TestSupport.waitUntil(() -> true);
	}

	/** Answers the dialog that is showing, typing the name first when it asks for one. */
	private static void answer(String name, int button) {
		// Takes the most recent dialog, so call this straight after the action that opens it.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Null skips typing, for confirmation dialogs that have no name field.
		if (name != null) {
			((EditText) dialog.findViewById(R.id.et_menu)).setText(name);
		}
		dialog.getButton(button).performClick();
	}

	private static void waitForCells(GridView cates, String... names) throws Exception {
		TestSupport.waitUntil(() -> {
			// Every cell's item is compared with the names in order, so both count and order must
			// match; polling covers the reload after each change.
			String[] shown = new String[cates.getAdapter().getCount()];
			for (int i = 0; i < shown.length; i++) {
				shown[i] = (String) cates.getAdapter().getItem(i);
			}
			return Arrays.equals(names, shown);
		});
	}

	@Test
	public void categoriesAreAddedRenamedAndDeletedAfterConfirming() throws Exception {
		GridView cates = openMenu(server);
		waitForCells(cates, "时令水果", "整箱批发");
		Shop shop = server.state().shop("1");

		cates.getRootView().findViewById(R.id.add_layout).performClick();
		// An empty name is confirmed first; the later wait for exactly three cells shows it added
		// nothing.
		answer("", DialogInterface.BUTTON_POSITIVE);
		cates.getRootView().findViewById(R.id.add_layout).performClick();
		answer("冷饮", DialogInterface.BUTTON_POSITIVE);
		waitForCells(cates, "时令水果", "整箱批发", "冷饮");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(3, shop.cates.size());

		tap(cates, 2, R.id.tv_edit);
		// The rename dialog opens filled with the current name.
		assertEquals("冷饮", ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.et_menu)).getText().toString());
		answer("热饮", DialogInterface.BUTTON_POSITIVE);
		waitForCells(cates, "时令水果", "整箱批发", "热饮");

		tap(cates, 0, R.id.tv_del);
		// The confirmation names the category and warns that its goods will be deleted too.
		assertEquals("确定删除时令水果分类?该分类下产品也将删除", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Cancelling changes nothing; the second tap is confirmed.
		answer(null, DialogInterface.BUTTON_NEGATIVE);
		tap(cates, 0, R.id.tv_del);
		answer(null, DialogInterface.BUTTON_POSITIVE);
		waitForCells(cates, "整箱批发", "热饮");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The server keeps the two remaining categories in their order.
		assertEquals(new ArrayList<String>(Arrays.asList("整箱批发", "热饮")), new ArrayList<String>(shop.cates.values()));
		// Good 101 was in the deleted category and is gone, while goods from the other categories
		// remain.
		assertNull(shop.good("101"));
		assertFalse(shop.goods.isEmpty());
	}
}
