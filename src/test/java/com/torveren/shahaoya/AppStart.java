package com.torveren.shahaoya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.torveren.shahaoya.activity.WelcomeActivity;
import com.torveren.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start command (README): starts the stub server, launches the app's launcher activity, lets
 * the main looper and the network settle, prints the texts the screen shows and writes
 * target/start.png. -Dstart.taps=id,id#n,id=text,... taps views by id name in turn (#n: row n of a
 * list, page n of a pager; =text types into the view, =sms:KIND:PHONE the SMS code the server last
 * sent to PHONE, KIND register or reset; on the scanner's preview_view =text shows the camera a QR
 * code of the text, =relate:PHONE one of that user's wholesale relate URL), following the screens
 * the app opens and, when one finishes, going back to the one below it with its result.
 * -Dstart.fix=lng,lat,street,number gives the device a last known location with that address.
 * #n also picks a spinner's row; while a dialog or popup shows, its views are found first, and
 * android:name names a platform id (a dialog's android:button1). @ACTION sends that broadcast, runs
 * the services the app then starts and prints the notifications it posts; notification taps the
 * latest one; back presses the back key on the top screen. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	/** The open activities, the top one first. */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			String[] fix = System.getProperty("start.fix", "").split(",");
			if (fix.length == 4) {
				TestSupport.placeDevice(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), fix[2], fix[3]);
			}
			stack.push(Robolectric.buildActivity(WelcomeActivity.class).setup());
			Activity activity = settle(stack.peek().get());
			print(activity);
			for (String tap : System.getProperty("start.taps", "").split(",")) {
				if (tap.trim().isEmpty()) {
					continue;
				}
				if (tap.trim().startsWith("@") || tap.trim().equals("notification") || tap.trim().equals("back")) {
					activity = system(activity, tap.trim());
					continue;
				}
				String[] parts = tap.trim().split("#");
				String[] typed = parts[0].split("=", 2);
				View view = find(activity, typed[0]);
				System.out.println("== tap " + tap);
				if (typed.length > 1 && view instanceof SurfaceView) {
					String[] qr = typed[1].split(":");
					TestSupport.showCamera(activity, qr[0].equals("relate") ? server.state().relateUrl(server.state().userByName(qr[1])) : typed[1]);
				} else if (typed.length > 1) {
					String[] sms = typed[1].split(":");
					((TextView) view).setText(sms.length == 3 && sms[0].equals("sms") ? server.state().code(sms[1], sms[2]) : typed[1]);
				} else if (parts.length > 1 && view instanceof ViewPager) {
					((ViewPager) view).setCurrentItem(Integer.parseInt(parts[1]));
				} else if (parts.length > 1 && view instanceof Spinner) {
					((Spinner) view).setSelection(Integer.parseInt(parts[1]));
				} else if (parts.length > 1) {
					AdapterView<?> list = (AdapterView<?>) view;
					int row = Integer.parseInt(parts[1]);
					View item = list.getAdapter().getView(row, null, list);
					if (!list.performItemClick(item, row, list.getAdapter().getItemId(row))) {
						item.performClick(); // a row that takes its own taps
					}
				} else {
					view.performClick();
				}
				activity = settle(activity);
				print(activity);
			}
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("== window written to " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/**
	 * Lets replies arrive, then follows the activities the app opened, or goes back from one that
	 * finished (handing its result to the one below, as the system would).
	 */
	private Activity settle(Activity activity) throws Exception {
		for (int i = 0; i < 10; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		Intent next = TestSupport.nextStarted();
		if (next != null && next.getComponent() != null) {
			stack.peek().pause();
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			stack.push(Robolectric.buildActivity(cls, next).setup());
			return settle(stack.peek().get());
		}
		if (activity.isFinishing() && stack.size() > 1) {
			Activity done = stack.pop().get();
			Activity below = stack.peek().get();
			if (shadowOf(done).getResultIntent() != null) {
				shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
			if (!below.isFinishing()) {
				stack.peek().resume();
			}
			return settle(below);
		}
		return activity;
	}

	/**
	 * A broadcast (@ACTION) and the services it starts, a tap on the latest notification, or the back
	 * key pressed and released on the top window (a showing dialog, else the screen).
	 */
	private Activity system(Activity activity, String tap) throws Exception {
		System.out.println("== " + tap);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		if (tap.equals("back")) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			Window.Callback top = dialog != null && dialog.isShowing() ? dialog : activity;
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (tap.equals("notification")) {
			List<Notification> shown = shadowOf(manager).getAllNotifications();
			shown.get(shown.size() - 1).contentIntent.send();
		} else {
			activity.sendBroadcast(new Intent(tap.substring(1)));
			shadowOf(android.os.Looper.getMainLooper()).idle();
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
			}
		}
		activity = settle(activity);
		if (activity.isFinishing()) {
			System.out.println("== the app has finished");
		} else {
			print(activity);
		}
		for (Notification n : !tap.startsWith("@") ? new ArrayList<Notification>() : shadowOf(manager).getAllNotifications()) {
			System.out.println("notification: " + n.tickerText + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		return activity;
	}

	/** The view with that id name (android:name: a platform id), in a showing dialog or popup first. */
	private static View find(Activity activity, String name) {
		boolean platform = name.startsWith("android:");
		int id = activity.getResources().getIdentifier(name.substring(platform ? 8 : 0), "id",
				platform ? "android" : activity.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		view = view == null && popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : view;
		return view != null ? view : activity.findViewById(id);
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			printTexts(dialog.getWindow().getDecorView());
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			System.out.println("== popup");
			printTexts(popup.getContentView());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
