/*
 * Tests the shop-details screen, opened from the seller centre's first grid cell. It covers
 * editing the hours and text fields and saving them to the server, replacing the logo with a
 * picked photo, and cropping a camera result delivered to a recreated screen. open() waits until
 * the server's shop name has filled the form, so each test starts from loaded data. The save test
 * also checks that the buyer's shop list on the main screen shows the new name.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.stubserver.Shop;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class SellerDetailActivityTest {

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

	/** The seller centre's first cell, once the shop's info has filled the form. */
	private SellerDetailActivity open() throws Exception {
		GridView grid = (GridView) TestSupport.openSellerCentre(server).findViewById(R.id.gv_seller_center);
		grid.performItemClick(null, 0, 0);
		SellerDetailActivity detail = (SellerDetailActivity) TestSupport.open(TestSupport.nextStarted());
		// tv_online_address_content holds the shop name, so seeing the server's name there shows
		// loading has finished.
		TestSupport.waitUntil(() -> text(detail, R.id.tv_online_address_content).equals("鲜果时光水果店"));
		return detail;
	}

	private static String text(SellerDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the bitmap width, or -1 when the view holds no BitmapDrawable, so a wait can
	 * recognise a given logo by its size.
	 */
	private static int width(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
	}

	/**
	 * Opens the hours dialog, sets the start and end hours and confirms. The dialog is taken as
	 * the latest one, so it must be the dialog this tap opened.
	 */
	private static void pickHours(SellerDetailActivity detail, int from, int to) {
		detail.findViewById(R.id.serving_time_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TimePicker) dialog.findViewById(R.id.tp_start_time)).setHour(from);
		((TimePicker) dialog.findViewById(R.id.tp_end_time)).setHour(to);
		dialog.findViewById(R.id.tv_ok).performClick();
	}

	@Test
	public void theShopInfoIsSavedAndTheBuyersShopListShowsIt() throws Exception {
		SellerDetailActivity detail = open();
		assertEquals("08:00-22:00", text(detail, R.id.tv_serving_time_content));
		// An end hour of 9 before a start of 10 is refused with a toast, and the dialog stays
		// open.
		pickHours(detail, 10, 9);
		assertEquals("营业结束时间不能早于营业开始时间", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		pickHours(detail, 9, 21);
		// Hours 9 and 21 with the minutes left at zero show as "09:00-21:00".
		TestSupport.waitUntil(() -> text(detail, R.id.tv_serving_time_content).equals("09:00-21:00"));
		// fields[i] is set to values[i], and the same order is read back from the server's shop,
		// so the first field is saved as shop_name.
		int[] fields = { R.id.tv_online_address_content, R.id.tv_address_content, R.id.tv_phone_content,
				R.id.tv_deliver_desc_content, R.id.tv_agent_fee_content, R.id.tv_desription_content,
				R.id.tv_promotion_info_content };
		String[] values = { "果园直送", "上海市徐汇区漕溪北路90号", "021-64870000", "5公里内配送", "4", "只卖应季水果", "满80元减10元" };
		for (int i = 0; i < fields.length; i++) {
			((TextView) detail.findViewById(fields[i])).setText(values[i]);
		}
		detail.findViewById(R.id.header_save).performClick();
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Shop "1" is the seller's shop, as the saved values show.
		Shop shop = server.state().shop("1");
		String[] saved = { shop.shop_name, shop.address, shop.phone, shop.deliver_desc, shop.agent_fee,
				shop.description, shop.promotion_info };
		assertArrayEquals(values, saved);
		assertEquals("09:00-21:00", shop.serving_time);

		ZoneId zone = ZoneId.systemDefault();
		// Fixes the server's clock at 10:00, inside the saved 09:00-21:00 hours, so the check
		// below does not depend on the real time.
		server.setClock(Clock.fixed(LocalDateTime.of(2026, 12, 16, 10, 0).atZone(zone).toInstant(), zone));
		ListView shops = (ListView) TestSupport.startApp().findViewById(R.id.lv_market_container);
		TestSupport.waitUntil(() -> shops.getAdapter() != null);
		// Builds row 0 straight from the adapter instead of waiting for the list to lay out.
		TextView first = (TextView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.tv_market);
		assertEquals("果园直送", first.getText().toString());
	}

	@Test
	public void aPickedPhotoBecomesTheShopLogo() throws Exception {
		SellerDetailActivity detail = open();
		ImageView logo = (ImageView) detail.findViewById(R.id.iv_shop_logo);
		TestSupport.waitUntil(() -> width(logo) == 64); // the logo the shop had
		detail.findViewById(R.id.shop_logo_layout).performClick();
		// The returned bytes are what the server must store, and 6 is the width the logo then
		// shows.
		byte[] photo = TestSupport.pickPhoto(detail, 6);
		Shop shop = server.state().shop("1");
		TestSupport.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// Checked after the upload toast, so shop.logo already names the uploaded image, whose
		// bytes must match the photo.
		assertArrayEquals(photo, server.state().image(shop.logo));
		assertEquals(6, width(logo));
	}

	@Test
	public void aCameraPhotoForAScreenRecreatedMeanwhileIsStillCropped() throws Exception {
		SellerDetailActivity detail = open();
		// the recreated screen gets the camera's result before any tap on the logo
		detail.onActivityResult(1, Activity.RESULT_OK, null);
		// Request code 1 with RESULT_OK and no data goes straight on to the crop intent, so this
		// path needs nothing set by an earlier tap on the logo.
		assertEquals("com.android.camera.action.CROP", TestSupport.nextStarted().getAction());
	}
}
