/*
 * Robolectric tests cover the delivery-place picker opened from the main screen. They run against
 * a stub server whose clock is fixed at 10:00 local time, so shop opening hours give stable
 * results. Place state lives in SharedPreferencesHelper keys (longti, lati, location,
 * CLOSE_LOCATION, isFirstLaunch) and in SHYDBOperation's history table; the tests seed these
 * before TestSupport.startApp and read them back once the picker finishes. Device fixes come from
 * TestSupport.placeDevice, and SHYLocationTest.waitForMain checks the place and the top shop that
 * the main screen shows after it resumes.
 */
package com.torveren.shahaoya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.billbean.bean.LocationBean;
import com.torveren.billbean.db.SHYDBOperation;
import com.torveren.billbean.loc.SHYLocationTest;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityNewTest {

	private StubServer server;
	/**
	 * The Robolectric application context, used by both the preferences and the history database.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private SharedPreferencesHelper prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		ZoneId zone = ZoneId.systemDefault();
		// The fixed instant is built in the system default zone, so the server's local time is
		// 10:00.
		server.setClock(Clock.fixed(LocalDateTime.of(2026, 12, 16, 10, 0).atZone(zone).toInstant(), zone));
		prefs = SharedPreferencesHelper.getInstance(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * view is the id of the control tapped on the main screen, either header_location or
	 * tv_switch_address.
	 */
	private static LocationActivityNew openFrom(MainActivity main, int view) throws Exception {
		main.findViewById(view).performClick();
		return (LocationActivityNew) TestSupport.open(TestSupport.nextStarted());
	}

	private static ArrayList<String> rows(LocationActivityNew screen) {
		ListView list = (ListView) screen.findViewById(R.id.lv_location);
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item is a LocationBean; only its location name is collected, so a whole
			// result list can be compared as one string.
			rows.add(((LocationBean) list.getAdapter().getItem(i)).location);
		}
		return rows;
	}

	private static void search(final LocationActivityNew screen, String keyword) throws Exception {
		((EditText) screen.findViewById(R.id.tv_search_input)).setText(keyword);
		screen.findViewById(R.id.tv_search).performClick();
		// The click only starts the search; the wait ends when the tips label changes to the
		// search-result heading.
		TestSupport.waitUntil(() -> "搜索结果".equals(((TextView) screen.findViewById(R.id.tv_tips)).getText().toString()));
	}

	/** The main screen comes back to the front. */
	private static void backTo(MainActivity main) {
		// Robolectric does not resume the main screen by itself when the picker finishes, so the
		// resume is driven by hand to let the main screen reload for the new place.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
	}

	@Test
	public void aPlaceFoundAndPickedBecomesTheDeliveryPlace() throws Exception {
		// Seeds a saved position before the app starts.
		prefs.putStringValue("longti", "121.4890");
		prefs.putStringValue("lati", "31.2220");
		MainActivity main = TestSupport.startApp();
		LocationActivityNew screen = openFrom(main, R.id.header_location);

		search(screen, "广场");
		assertEquals("[人民广场, 南京西路恒隆广场, 徐家汇港汇广场]", rows(screen).toString());
		ListView list = (ListView) screen.findViewById(R.id.lv_location);
		// Picking row 2 saves its coordinates and name, sets CLOSE_LOCATION, records the place in
		// the history and finishes the picker, as the checks below show.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

		assertTrue(screen.isFinishing());
		assertEquals("121.4365 31.1955 徐家汇港汇广场", prefs.getLongti() + " " + prefs.getLati() + " " + prefs.getAddress());
		assertTrue(prefs.getBooleanValue("CLOSE_LOCATION"));
		// After the pick, the picked place is the first entry in the history list.
		assertEquals("徐家汇港汇广场", new SHYDBOperation(app).getLocationList().get(0).location);
		backTo(main);
		SHYLocationTest.waitForMain(main, "徐家汇港汇广场", "鲜果时光水果店");
	}

	@Test
	public void aSearchWithoutMatchSaysSoAndAnEmptyOneListsEveryPlace() throws Exception {
		LocationActivityNew screen = openFrom(TestSupport.startApp(), R.id.header_location);

		((EditText) screen.findViewById(R.id.tv_search_input)).setText("北京");
		screen.findViewById(R.id.tv_search).performClick();
		// A search with no match shows a toast instead of the result heading, so the test waits on
		// the toast text.
		TestSupport.waitUntil(() -> "没有找到".equals(ShadowToast.getTextOfLatestToast()));

		search(screen, "");
		// An empty keyword lists all 12 places in the stub data.
		assertEquals(12, rows(screen).size());
	}

	@Test
	public void theNoShopPanelLeadsHereAndHistoryRowsCanBeDeleted() throws Exception {
		// With CLOSE_LOCATION set, the saved coordinates are used as they are; no stub shop is
		// near them, so the main screen shows the no-shop panel with its tv_switch_address button.
		prefs.putBooleanValue("CLOSE_LOCATION", true);
		prefs.putStringValue("longti", "116.40");
		prefs.putStringValue("lati", "39.90");
		SHYDBOperation history = new SHYDBOperation(app);
		for (String[] place : new String[][] { { "北京天安门", "116.40", "39.90" }, { "静安寺", "121.4455", "31.2235" } }) {
			LocationBean bean = new LocationBean();
			bean.location = place[0];
			bean.longti = place[1];
			bean.lati = place[2];
			history.insertLocation(bean);
		}
		final MainActivity main = TestSupport.startApp();
		// The button is shown only after the shop load has come back empty.
		TestSupport.waitUntil(() -> main.findViewById(R.id.tv_switch_address).isShown());
		LocationActivityNew screen = openFrom(main, R.id.tv_switch_address);

		assertEquals("历史选择", ((TextView) screen.findViewById(R.id.tv_tips)).getText().toString());
		assertEquals("[北京天安门, 静安寺]", rows(screen).toString());
		ListView list = (ListView) screen.findViewById(R.id.lv_location);
		// The delete control is taken from row 0's adapter-built view and clicked, which removes
		// that place.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_del).performClick();
		// The row count falls to 1 only after the adapter has been refreshed from the history.
		TestSupport.waitUntil(() -> rows(screen).size() == 1);

		// The database keeps only the entry that was not deleted.
		assertEquals("静安寺", history.getLocationList().get(0).location);
		assertEquals(1, history.getLocationList().size());
	}

	@Test
	public void currentLocationSwitchesLocatingBackOn() throws Exception {
		prefs.putBooleanValue("CLOSE_LOCATION", true);
		prefs.putStringValue("longti", "121.4737");
		prefs.putStringValue("lati", "31.2304");
		prefs.putStringValue("location", "人民广场");
		// The device fix carries a street and a number; the main screen later shows them joined.
		TestSupport.placeDevice(121.4375, 31.1945, "漕溪北路", "88号");
		MainActivity main = TestSupport.startApp();
		// Because CLOSE_LOCATION is set, the main screen shows the saved place and does not
		// locate.
		SHYLocationTest.waitForMain(main, "人民广场", "海之味水产");
		final LocationActivityNew screen = openFrom(main, R.id.header_location);

		screen.findViewById(R.id.tv_current_location).performClick();
		// Locating runs asynchronously; the picker finishing marks the end of it.
		TestSupport.waitUntil(() -> screen.isFinishing());

		assertFalse(prefs.getBooleanValue("CLOSE_LOCATION"));
		backTo(main);
		// The fix's address parts, joined, become the new place.
		SHYLocationTest.waitForMain(main, "漕溪北路88号", "鲜果时光水果店");
	}

	@Test
	public void withNoFixAtAllLocatingFailsAndClosesTheScreen() throws Exception {
		// No placeDevice call is made, so no fix is available.
		final LocationActivityNew screen = openFrom(TestSupport.startApp(), R.id.header_location);

		screen.findViewById(R.id.tv_current_location).performClick();
		TestSupport.waitUntil(() -> screen.isFinishing());

		assertEquals("定位失败,请稍候再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFixWithoutAnAddressFailsAndKeepsThePlace() throws Exception {
		prefs.putBooleanValue("isFirstLaunch", true);
		prefs.putStringValue("location", "人民广场");
		// The fix has coordinates but an empty street and number, which still counts as a failure.
		TestSupport.placeDevice(121.4375, 31.1945, "", "");
		final LocationActivityNew screen = openFrom(TestSupport.startApp(), R.id.header_location);

		screen.findViewById(R.id.tv_current_location).performClick();
		TestSupport.waitUntil(() -> screen.isFinishing());

		assertEquals("定位失败,请稍候再试", ShadowToast.getTextOfLatestToast());
		// The saved place name is left unchanged.
		assertEquals("人民广场", prefs.getAddress());
	}
}
