/*
 * Tests the wholesale screen reached from slide menu item 7. It covers the user's own QR code,
 * scanning other users' codes to relate a buyer with a seller's shop, the relations list with
 * delete, open and call, and relation rows that are reused. setUp resets the app, starts a
 * StubServer, and looks up the seeded seller, owner of shop 1, and the seeded buyer. Each test
 * logs in and may add sellers as owners of other shops before opening the screen. Relations are
 * checked on both sides: the rows the app shows and the server's related(userId, shopId) record.
 */
package com.torveren.shahaoya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.stubserver.StubServer;
import com.torveren.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WholesaleActivityTest {

	private StubServer server;
	/** The seeded seller, owner of shop 1, and the seeded buyer. */
	private User seller;
	private User buyer;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		seller = server.state().userByName("13800000001");
		buyer = server.state().userByName("13800000000");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Slide menu item 7. */
	private static WholesaleActivity wholesale() throws Exception {
		MainActivity main = TestSupport.startApp();
		// Row 7 of the slide menu starts WholesaleActivity; its list appears only after the screen
		// has set up, hence the wait.
		tapRow(main, R.id.slidemenu_listview, 7);
		WholesaleActivity wholesale = (WholesaleActivity) TestSupport.open(TestSupport.nextStarted());
		TestSupport.waitUntil(() -> wholesale.findViewById(R.id.lv_wholesale) != null);
		return wholesale;
	}

	private static void tapRow(Activity activity, int listId, int row) {
		ListView list = (ListView) activity.findViewById(listId);
		// The row view is built fresh from the adapter, and its position doubles as the id passed
		// to the item click.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** The list of relations (wholesale row 2) once it has the rows. */
	private static ListView relations(WholesaleActivity wholesale, int rows) throws Exception {
		// Row 2 opens the relations list, which loads from the server. The wait ends when the list
		// has exactly the expected number of rows, so callers must know the count.
		tapRow(wholesale, R.id.lv_wholesale, 2);
		TestSupport.waitUntil(() -> {
			ListView list = (ListView) wholesale.findViewById(R.id.lv_connect);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
		});
		return (ListView) wholesale.findViewById(R.id.lv_connect);
	}

	/** Opens the scanner (header button, or the scan row), shows it a code of the text, hands its result back; the toast. */
	private static String scan(WholesaleActivity wholesale, boolean fromRow, String text) throws Exception {
		if (fromRow) {
			tapRow(wholesale, R.id.lv_wholesale, 1);
		} else {
			wholesale.findViewById(R.id.header_scan).performClick();
		}
		// Both entries start the same capture screen. showCamera shows it a code holding the text,
		// and its result code and intent are fed back as the wholesale screen's activity result.
		Intent intent = TestSupport.nextStarted();
		Activity capture = TestSupport.open(intent);
		TestSupport.showCamera(capture, text);
		// The toast count is taken before the result is handed back, so the wait ends on the toast
		// this scan caused, not on an earlier one with the same text.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(wholesale).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void myQrCodeShowsTheServersImageOfMyRelateUrl() throws Exception {
		TestSupport.logIn(server, "13911110001", "secret", "user");
		WholesaleActivity wholesale = wholesale();
		// Row 0 shows the user's QR code, loaded from the server as a bitmap.
		tapRow(wholesale, R.id.lv_wholesale, 0);
		TestSupport.waitUntil(() -> {
			ImageView image = (ImageView) wholesale.findViewById(R.id.iv_scan_result);
			return image != null && image.getDrawable() instanceof BitmapDrawable;
		});

		Bitmap qr = ((BitmapDrawable) ((ImageView) wholesale.findViewById(R.id.iv_scan_result)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// ZXing decodes the bitmap shown; its text must be the relate URL the server gives for
		// this user.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals(server.state().relateUrl(server.state().userByName("13911110001")), text);
	}

	@Test
	public void scanningASellersCodeRelatesOnceAndOwnOrSameSideCodesAreRefused() throws Exception {
		// logIn returns the account, whose username leads to the server record.
		User me = server.state().userByName(TestSupport.logIn(server, "13911110001", "secret", "user").username);
		WholesaleActivity wholesale = wholesale();
		// the same code on another server is not requested, so it relates nothing and keeps the userkey here
		wholesale.findViewById(R.id.header_scan).performClick();
		Intent intent = TestSupport.nextStarted();
		Activity capture = TestSupport.open(intent);
		TestSupport.showCamera(capture, server.state().relateUrl(seller).replace(StubServer.BASE_URL, "http://other.example"));
		shadowOf(wholesale).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

		// The seller's code relates the logged-in buyer to shop 1.
		assertEquals("关联成功,请到关联帐号列表查看", scan(wholesale, false, server.state().relateUrl(seller)));
		assertTrue(server.state().related(me.id, "1"));
		// Scanning the same code again, here from row 1, is refused as already related.
		assertEquals("已经关联过了", scan(wholesale, true, server.state().relateUrl(seller)));
		// Your own code and another buyer's code are both refused; relations only join a buyer and
		// a seller.
		assertEquals("不能关联自己的二维码", scan(wholesale, false, server.state().relateUrl(me)));
		assertEquals("只能在采购商和卖家之间关联", scan(wholesale, false, server.state().relateUrl(buyer)));
	}

	@Test
	public void aBuyerDeletesOneRelatedShopAndOpensAnother() throws Exception {
		User me = server.state().userByName(TestSupport.logIn(server, "13911110001", "secret", "user").username);
		// A second seller owns shop 2, so the buyer gets two relations.
		User seller2 = server.state().addUser("13911119999", "secret", "shop");
		server.state().shop("2").owner = seller2.id;
		WholesaleActivity wholesale = wholesale();
		scan(wholesale, false, server.state().relateUrl(seller));
		scan(wholesale, false, server.state().relateUrl(seller2));

		ListView list = relations(wholesale, 2);
		View first = list.getAdapter().getView(0, null, list);
		// Row 0 is shop 1, shown with the wholesale prefix.
		assertEquals("(批)鲜果时光水果店", text(first, R.id.tv_shop_name));
		// Deleting removes the row at once. The server drops the relation later, hence the wait,
		// and the other relation stays.
		first.findViewById(R.id.tv_del).performClick();
		assertEquals(1, list.getAdapter().getCount());
		TestSupport.waitUntil(() -> !server.state().related(me.id, "1"));
		assertTrue(server.state().related(me.id, "2"));

		// Tapping the remaining relation opens shop 2 with agent fee 0 and finishes the wholesale
		// screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent shop = TestSupport.nextStarted();
		assertEquals(ShopCommodityActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("2", shop.getExtras().get("shopId"));
		assertEquals("0", shop.getStringExtra("agent_fee"));
		assertTrue(wholesale.isFinishing());
	}

	@Test
	public void aRecycledShopRowShowsOnlyItsOwnShopsCategories() throws Exception {
		TestSupport.logIn(server, "13911110001", "secret", "user");
		User seller2 = server.state().addUser("13911119999", "secret", "shop");
		server.state().shop("2").owner = seller2.id;
		// Shop 2 gets a single category, while shop 4's own category text lists three.
		server.state().shop("2").cate_txt = "蔬菜";
		User seller4 = server.state().addUser("13911119998", "secret", "shop");
		server.state().shop("4").owner = seller4.id; // 零食,饮料,日用品
		WholesaleActivity wholesale = wholesale();
		scan(wholesale, false, server.state().relateUrl(seller));
		scan(wholesale, false, server.state().relateUrl(seller2));
		scan(wholesale, false, server.state().relateUrl(seller4));

		ListView list = relations(wholesale, 3);
		View row = list.getAdapter().getView(0, null, list);
		// One row view is reused for each shop in turn. Shop 1 shows its second category label.
		// Shop 2's single category must then fill the first label and hide the second. Shop 4 must
		// hide both, so nothing carries over from the previous shop.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_vegetable).getVisibility());
		list.getAdapter().getView(1, row, list);
		assertEquals("蔬菜", text(row, R.id.tv_fruit));
		assertEquals(View.GONE, row.findViewById(R.id.tv_vegetable).getVisibility());
		list.getAdapter().getView(2, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.tv_fruit).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_vegetable).getVisibility());
	}

	@Test
	public void aSellerCallsARelatedBuyerAndAfterDeletingSeesTheEmptyPanel() throws Exception {
		// A seller logs in and takes over shop 2, so scanning the buyer's code relates the buyer
		// and shop 2.
		TestSupport.logIn(server, "13911110002", "secret", "shop");
		server.state().shop("2").owner = server.state().userByName("13911110002").id;
		WholesaleActivity wholesale = wholesale();
		scan(wholesale, false, server.state().relateUrl(buyer));

		ListView list = relations(wholesale, 1);
		View row = list.getAdapter().getView(0, null, list);
		// The seller's row shows the buyer's account and nickname, and tapping the row dials that
		// account number.
		assertEquals("帐号:13800000000", text(row, R.id.tv_account));
		assertEquals("昵称:小明", text(row, R.id.tv_nickname));
		row.performClick();
		assertEquals("tel:13800000000", TestSupport.nextStarted().getDataString());
		// Deleting empties the list at once and removes the relation on the server afterwards.
		row.findViewById(R.id.tv_del).performClick();
		assertEquals(0, list.getAdapter().getCount());
		TestSupport.waitUntil(() -> !server.state().related(buyer.id, "2"));

		// Back closes the relations panel; reopening it with no relations shows the empty panel
		// and a toast.
		wholesale.findViewById(R.id.header_back).performClick();
		TestSupport.waitUntil(() -> wholesale.findViewById(R.id.lv_connect) == null);
		tapRow(wholesale, R.id.lv_wholesale, 2);
		TestSupport.waitUntil(() -> {
			View empty = wholesale.findViewById(R.id.common_no_connect_person);
			return empty != null && empty.getVisibility() == View.VISIBLE;
		});
		assertEquals("没有关联帐号", ShadowToast.getTextOfLatestToast());
	}
}
