/*
 * Runs the app's locating against a stubbed fix: placeDevice gives the platform a last known
 * location and a geocoded address, the app starts from its launcher, and waitForMain waits for the
 * main screen to show the address as its title and the expected shop in the first row. Each test
 * then checks what was stored in the preferences and in the location table. The stub server's
 * clock is fixed at 10:00, so which shops are open does not depend on when the test runs.
 */
package com.torveren.billbean.loc;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.bean.LocationBean;
import com.torveren.billbean.db.SHYDBOperation;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.MainActivity;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SHYLocationTest {

	private StubServer server;
	private final Context app = RuntimeEnvironment.getApplication();
	private SharedPreferencesHelper prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		ZoneId zone = ZoneId.systemDefault();
		server.setClock(Clock.fixed(LocalDateTime.of(2026, 12, 16, 10, 0).atZone(zone).toInstant(), zone));
		// Taken after resetApp, so these preferences belong to this test's application.
		prefs = SharedPreferencesHelper.getInstance(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Waits until the main screen's title and first shop row show these texts. */
	public static void waitForMain(final MainActivity main, final String title, final String firstShop) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.lv_market_container);
		// Row 0 is built fresh from the adapter with no recycled view, so its text is the shop
		// name currently at the top of the list.
		TestSupport.waitUntil(() -> title.equals(((TextView) main.findViewById(R.id.header_title)).getText().toString())
				&& list.getAdapter() != null && firstShop.equals(((TextView) list.getAdapter().getView(0, null, list)
						.findViewById(R.id.tv_market)).getText().toString()));
	}

	@Test
	public void theFirstFixIsStoredShownAndListsTheShopsNearIt() throws Exception {
		TestSupport.placeDevice(121.4890, 31.2220, "复兴东路", "520号");

		waitForMain(TestSupport.startApp(), "复兴东路520号", "老街鲜肉铺");

		// The fix 121.4890 is stored as "121.489", because the double's text form drops the
		// trailing zero.
		assertEquals("121.489", prefs.getLongti());
		assertEquals("31.222", prefs.getLati());
		assertEquals("复兴东路520号", prefs.getAddress());
		LocationBean row = new SHYDBOperation(app).getLocationList().get(0);
		// The first fix also adds one database row that joins the address, longitude and latitude.
		assertEquals("复兴东路520号 121.489 31.222", row.location + " " + row.longti + " " + row.lati);
	}

	@Test
	public void laterFixesRefreshThePreferencesOnly() throws Exception {
		// With this flag set to true beforehand, the fix updates the preferences but adds no
		// database row.
		prefs.putBooleanValue("isFirstLaunch", true);
		TestSupport.placeDevice(121.4375, 31.1945, "漕溪北路", "88号");

		waitForMain(TestSupport.startApp(), "漕溪北路88号", "鲜果时光水果店");

		assertEquals("121.4375", prefs.getLongti());
		assertEquals(0, new SHYDBOperation(app).getLocationList().size());
	}

	@Test
	public void withoutAFixTheListLoadsForTheStoredPlace() throws Exception {
		prefs.putStringValue("longti", "121.4920");
		prefs.putStringValue("lati", "31.2270");
		prefs.putStringValue("location", "豫园");

		// No fix is placed, so the title and the list come from the stored preferences.
		waitForMain(TestSupport.startApp(), "豫园", "老街鲜肉铺");

		// The value keeps its trailing zero exactly as written, so no fix overwrote it.
		assertEquals("121.4920", prefs.getLongti());
	}

	@Test
	public void askingAgainStopsTheEarlierLocatingAndOneResultEndsIt() throws Exception {
		TestSupport.placeDevice(121.4890, 31.2220, "复兴东路", "520号");
		final int[] told = new int[1];
		LocationCallback count = new LocationCallback() {
			@Override
			public void onSuccess() {
				// Success adds 1 and failure adds 100, so the final count tells the outcomes
				// apart: two successes give 2, and one success with one failure gives 101.
				told[0]++;
			}

			@Override
			public void onFailed() {
				told[0] += 100;
			}
		};
		SHYLocation.getInstance(app).getLocation(count);
		SHYLocation.getInstance(app).getLocation(count);

		// Thirty minutes of looper time let any delayed retry or timeout run before the count is
		// checked.
		ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
		assertEquals(1, told[0]);
	}
}
