/*
 * Runs the background service as the device would, against a stub server, and checks the
 * notifications it posts, the sounds it plays and the screens those notifications open. Each test
 * resets the app's singletons, starts the server, logs in a buyer and places one order, then
 * unlocks the screen so the service gets started. The server maps this device's key to one user,
 * so tests rebind that key to act as another account for a single request and then bind it back.
 * Notifications are read from the shadowed NotificationManager, and sounds from the shadow of the
 * sound pool that AudioHelper holds.
 */
package com.torveren.billbean.bihelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import com.torveren.billbean.auth.AuthGenerate;
import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.msg.MessageCenter;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.AudioHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.OrderBuyerActivity;
import com.torveren.shahaoya.activity.OrderListActivity;
import com.torveren.stubserver.StubServer;
import com.torveren.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SHYServiceTest {

	private StubServer server;
	private Application app;
	private String order;

	@Before
	public void setUp() throws Exception {
		// Runs before the server and the login, so preferences, the database and the location
		// helper are bound to this test's application rather than an earlier one.
		TestSupport.resetApp();
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		TestSupport.logIn(server, "13911112222", "secret", "user");
		// The order is for shop 1, good 101, quantity 4; its id is kept for the buyer test.
		order = TestSupport.placeOrder(server, "1", "101", "4");
		// Clears any sound played during setup, so wasResourcePlayed only sees what the service
		// plays.
		sounds().clearPlayed();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static ShadowSoundPool sounds() throws Exception {
		// AudioHelper's pool is private; reflection gets the instance so its shadow can report
		// which resource ids were played.
		Field pool = AudioHelper.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(AudioHelper.getInstance()));
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The screen unlocks: BIReceiver starts the service, and the service runs as the system runs it. */
	private SHYService unlock() {
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// Idling runs the receiver, which records the service start that the next line reads.
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(SHYService.class.getName(), start.getComponent().getClassName());
		// Creates the service from the recorded intent and calls onStartCommand with flags 0 and
		// start id 1.
		return Robolectric.buildService(SHYService.class, start).create().startCommand(0, 1).get();
	}

	/** Taps the notification and returns the screen it opens. */
	private static Intent tap(Notification notification) throws Exception {
		notification.contentIntent.send();
		// The PendingIntent's activity start is only recorded once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		return TestSupport.nextStarted();
	}

	@Test
	public void aNewOrderIsNotifiedWithItsSoundAndOpensTheSellersOrders() throws Exception {
		// The second login binds the device key to this shop account; the next line makes it the
		// owner of shop 1, so setUp's order is a new order for it.
		TestSupport.logIn(server, "13922223333", "secret", "shop");
		server.state().shop("1").owner = server.state().userByName("13922223333").id;
		SHYService service = unlock();

		// The poll's reply arrives on another thread, so this waits for it, giving up after eight
		// seconds.
		TestSupport.waitUntil(() -> notifications().size() == 1);
		Notification notification = notifications().get(0);
		assertEquals("新订单", notification.tickerText.toString());
		assertEquals("您有1个新订单", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(sounds().wasResourcePlayed(R.raw.order_new));
		Intent opened = tap(notification);
		assertEquals(OrderListActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("isSeller", false));
		TestSupport.open(opened);

		// Three minutes later it polls again and tells of the one order placed since.
		String key = AuthGenerate.getUUID(app);
		User seller = server.state().userForKey(key);
		// The key is bound to the buyer for this one order and then back to the seller, so the
		// next poll counts it for the seller.
		server.state().bind(key, server.state().userByName("13911112222"));
		TestSupport.placeOrder(server, "1", "102", "4");
		server.state().bind(key, seller);
		// Advancing the main looper's clock by three minutes fires the service's delayed poll
		// message.
		ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
		TestSupport.waitUntil(() -> notifications().size() == 2);
		// Both notifications say 1, so the second poll counted only the order placed since the
		// first, not both.
		for (Notification each : notifications()) {
			assertEquals("您有1个新订单", each.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}

		// Stopped, it polls no more.
		service.onDestroy();
		// Message 1 is the queued poll; after onDestroy none is pending.
		assertFalse(service.handler.hasMessages(1));
	}

	@Test
	public void stackedNewOrderNotificationsEachOpenTheSellersOrders() throws Exception {
		TestSupport.logIn(server, "13922223333", "secret", "shop");
		// Different ids ("1", "2") give two notifications; checking that each one opens
		// OrderListActivity shows that the second did not change where the first leads.
		MessageCenter.addNotificaction(app, "1", "您有1个新订单");
		MessageCenter.addNotificaction(app, "2", "您有2个新订单");
		assertEquals(2, notifications().size());
		for (Notification each : notifications()) {
			assertEquals(OrderListActivity.class.getName(), tap(each).getComponent().getClassName());
		}
	}

	@Test
	public void theBuyerIsToldOfTheShopsChangesAndAFailedLoginStopsTheService() throws Exception {
		String key = AuthGenerate.getUUID(app);
		User buyer = server.state().userForKey(key);
		// The key is bound to another account seeded on the server to confirm the buyer's order,
		// then rebound to the buyer once the reply arrives.
		server.state().bind(key, server.state().userByName("13800000001"));
		String[] reply = new String[1];
		RequestCenter.modifyOrderTask(app, TestSupport.reply(reply), order, "confirm");
		TestSupport.waitUntil(() -> reply[0] != null);
		server.state().bind(key, buyer);
		// The unlock starts a service, which keeps running for this logged-in buyer.
		assertFalse(shadowOf(unlock()).isStoppedBySelf());

		TestSupport.waitUntil(() -> notifications().size() == 1);
		Notification notification = notifications().get(0);
		assertEquals("订单更新", notification.tickerText.toString());
		assertEquals("您的订单" + order + "已接单", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// An order update for the buyer plays no new-order sound.
		assertFalse(sounds().wasResourcePlayed(R.raw.order_new));
		assertEquals(OrderBuyerActivity.class.getName(), tap(notification).getComponent().getClassName());

		UserInfo[] failed = new UserInfo[1];
		// reply() throws on an error response, so the failed login arrives as a normal reply; the
		// service started by the next unlock then stops itself.
		RequestCenter.loginTask(app, "13911112222", "wrong", TestSupport.reply(failed));
		TestSupport.waitUntil(() -> failed[0] != null);
		assertTrue(shadowOf(unlock()).isStoppedBySelf());
	}

	@Test
	public void aPushMessageReplacesTheLastOne() throws Exception {
		MessageCenter.addXGNotificaction(app, "您有新订单");
		MessageCenter.addXGNotificaction(app, "订单已接单");
		// The second push message replaced the first, so one notification shows the latest text.
		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals("订单更新", notification.tickerText.toString());
		assertEquals("订单已接单", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opened = tap(notification);
		assertEquals(OrderBuyerActivity.class.getName(), opened.getComponent().getClassName());
		// A default of true returning false shows that the intent sets isSeller to false
		// explicitly.
		assertFalse(opened.getBooleanExtra("isSeller", true));
	}
}
