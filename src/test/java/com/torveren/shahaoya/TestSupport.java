package com.torveren.shahaoya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billbean.db.SHYDBHelper;
import com.torveren.billbean.loc.SHYLocation;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.AddressListResponse;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.activity.MainActivity;
import com.torveren.shahaoya.activity.SellerActivity;
import com.torveren.shahaoya.activity.ShopCommodityActivity;
import com.torveren.shahaoya.activity.WelcomeActivity;
import com.torveren.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Runs the app as it joins itself: waits for what it does on other threads, and opens the
 * activities it starts.
 */
public class TestSupport {

	/**
	 * Runs the main looper until the condition holds.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * The app keeps singletons bound to the first application; each test gets a fresh one.
	 */
	public static void resetApp() throws Exception {
		clear(SharedPreferencesHelper.class, "instance");
		clear(SHYDBHelper.class, "dbhelper");
		clear(SHYLocation.class, "location");
		GlobalConfig.mPersonalInfo = new PersonalInfo();
		GlobalConfig.mAddressListResponse = new AddressListResponse();
		GlobalConfig.mMenuCateInfoResponse = null;
	}

	private static void clear(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Starts the app from its launcher with the guide already seen, and returns the main screen.
	 */
	public static MainActivity startApp() throws Exception {
		SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putBooleanValue("showHelper", true);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return (MainActivity) open(nextStarted());
	}

	/**
	 * The next activity the app started, or null.
	 */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Creates, starts and resumes the activity the intent names, as the system would.
	 */
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Gives the device a last known network fix and the Geocoder its address there (the street and
	 * number make the address line), as the Baidu stand-in reads them.
	 */
	public static void placeDevice(double lng, double lat, String street, String number) {
		Context app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(lng);
		fix.setLatitude(lat);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, street + number);
		address.setThoroughfare(street);
		address.setSubThoroughfare(number);
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(address));
	}

	/**
	 * Adds a user to the server and logs in as the login screen does (user.login), so
	 * GlobalConfig.mPersonalInfo holds the user and the server binds this device's userkey.
	 */
	public static UserInfo logIn(StubServer server, String phone, String password, String type) throws Exception {
		server.state().addUser(phone, password, type);
		final UserInfo[] reply = new UserInfo[1];
		RequestCenter.loginTask(RuntimeEnvironment.getApplication(), phone, password, new Response.Listener<UserInfo>() {
			@Override
			public void onResponse(UserInfo response, boolean fromCache) {
				reply[0] = response;
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				throw new AssertionError(error);
			}
		});
		waitUntil(() -> reply[0] != null);
		return reply[0];
	}

	/** Taps row n of the slide menu on the main screen and opens the screen the app starts. */
	public static Activity fromMenu(MainActivity main, int row) throws Exception {
		tapRow((ListView) main.findViewById(R.id.slidemenu_listview), row);
		return open(nextStarted());
	}

	/** Taps row n of a list, as a finger on that row would. */
	public static void tapRow(AdapterView<?> list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
	}

	/**
	 * Shows the scanner (CaptureActivity) a camera preview frame, NV21 at the camera's preview
	 * size, holding a QR code of the text (a blank frame for null); first tells it its preview surface
	 * exists, as the device does once the screen shows.
	 */
	public static void showCamera(Activity capture, String text) throws Exception {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		Field field = capture.getClass().getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// zxing misreads a few symbols; a frame it can't read gets the next one, with the code drawn
		// in another mask pattern
		for (int mask = -1; mask < 8 && !capture.isFinishing(); mask++) {
			byte[] frame = new byte[size.width * size.height * 3 / 2];
			Arrays.fill(frame, (byte) 255);
			Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
			if (text != null) {
				HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
				if (mask >= 0) {
					hints.put(EncodeHintType.QR_MASK_PATTERN, mask);
				}
				BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height, hints);
				int left = (size.width - size.height) / 2;
				for (int y = 0; y < size.height; y++) {
					for (int x = 0; x < size.height; x++) {
						if (code.get(x, y)) {
							frame[y * size.width + left + x] = 0;
						}
					}
				}
			}
			shadowOf(camera).invokePreviewCallback(frame);
			if (text == null) {
				break;
			}
		}
	}

	/**
	 * With PhotoHelper's photo menu open, picks a size x size PNG from the gallery: the host copies
	 * it into the helper's working file and has it cropped; the crop screen returns. Returns the PNG.
	 */
	public static byte[] pickPhoto(Activity host, int size) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.avatar_popup_menu_choice_two).performClick();
		Intent gallery = nextStarted();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
		File picked = new File(host.getCacheDir(), "picked.png");
		Files.write(picked.toPath(), png.toByteArray());
		shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		shadowOf(host).receiveResult(nextStarted(), Activity.RESULT_OK, null);
		return png.toByteArray();
	}

	/**
	 * Logs in a seller who owns shop 1 and opens the seller centre from the slide menu; returns it
	 * once its grid shows.
	 */
	public static SellerActivity openSellerCentre(StubServer server) throws Exception {
		logIn(server, "13922223333", "secret", "shop");
		server.state().shop("1").owner = server.state().userByName("13922223333").id;
		startApp().findViewById(R.id.tv_seller).performClick();
		SellerActivity seller = (SellerActivity) open(nextStarted());
		waitUntil(() -> seller.findViewById(R.id.gv_seller_center).isShown());
		return seller;
	}

	/**
	 * Starts the app at 10:00 (every seeded shop open but the night one), taps row n of the main
	 * list and returns that shop's screen once its goods and its details have arrived.
	 */
	public static ShopCommodityActivity openShop(StubServer server, int row) throws Exception {
		ZoneId zone = ZoneId.systemDefault();
		server.setClock(Clock.fixed(LocalDateTime.of(2026, 12, 16, 10, 0).atZone(zone).toInstant(), zone));
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.lv_market_container);
		waitUntil(() -> list.getAdapter() != null);
		tapRow(list, row);
		ShopCommodityActivity shop = (ShopCommodityActivity) open(nextStarted());
		waitUntil(() -> ((ListView) shop.findViewById(R.id.lv_fruit)).getAdapter() != null && shop.getPrice() > 0);
		return shop;
	}

	/**
	 * Places an order for the logged-in user as OrderSubmitActivity does (order.order_created), to a
	 * new address of 张三 with the note 少放辣: the shop's id, then good id and number pairs. Returns the
	 * order_id.
	 */
	public static String placeOrder(StubServer server, String shop, String... goods) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		HashMap<String, String> address = new HashMap<String, String>();
		address.put("type", "add");
		address.put("consignee", "张三");
		address.put("address", "徐汇区漕溪北路88号");
		address.put("mobile", "13912345678");
		address.put("tel", "");
		Object[] reply = new Object[1];
		RequestCenter.modifyAddressTask(app, reply(reply), address);
		waitUntil(() -> reply[0] != null);
		JSONArray items = new JSONArray();
		for (int i = 0; i < goods.length; i += 2) {
			items.put(new JSONObject().put("id", goods[i]).put("num", goods[i + 1]));
		}
		JSONObject cart = new JSONObject()
				.put("address", new JSONObject().put("id", ((AddressListResponse) reply[0]).addressList.get(0).getId()))
				.put("shop", new JSONObject().put("id", shop).put("ship_time", "立即送出").put("order_desc", "少放辣"))
				.put("coupon", new JSONObject()).put("items", items);
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("order_carts", cart.toString());
		reply[0] = null;
		RequestCenter.createOrderTask(app, reply(reply), form);
		waitUntil(() -> reply[0] != null);
		if (!reply[0].toString().contains("S0002")) {
			throw new AssertionError(reply[0]);
		}
		List<JSONObject> orders = server.state().orderList();
		return orders.get(orders.size() - 1).getString("order_id");
	}

	public static <T> Response.Listener<T> reply(Object[] box) {
		return new Response.Listener<T>() {
			@Override
			public void onResponse(T response, boolean fromCache) {
				box[0] = response;
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				throw new AssertionError(error);
			}
		};
	}
}
