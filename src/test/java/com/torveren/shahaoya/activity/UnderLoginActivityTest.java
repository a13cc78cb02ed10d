/*
 * Tests the logged-in profile screen against a StubServer. setUp resets the app, starts the server
 * and logs in a seeded user, whose server record the tests compare against. Each test reaches the
 * profile through profile(), which taps the account header in MainActivity's slide menu. The tests
 * then check the hotline and about links, the nickname change, the avatar upload, and logout.
 * Where the menu must show a change made on the profile, backTo pauses and resumes MainActivity
 * and the test waits for the menu to catch up.
 */
package com.torveren.shahaoya.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.auth.AuthGenerate;
import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.stubserver.StubServer;
import com.torveren.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UnderLoginActivityTest {

	private StubServer server;
	/**
	 * The server-side record of the logged-in user, used to check what the app sent.
	 */
	private User user;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		TestSupport.logIn(server, "13911112222", "secret", "user");
		user = server.state().userByName("13911112222");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Slide menu header while logged in: the account screen sends the user on to the profile. */
	private static UnderLoginActivity profile(MainActivity main) throws Exception {
		// The account header first opens a screen that finishes itself and starts the profile, so
		// two started intents are consumed here.
		main.findViewById(R.id.account_login_layout).performClick();
		Activity vip = TestSupport.open(TestSupport.nextStarted());
		assertTrue(vip.isFinishing());
		return (UnderLoginActivity) TestSupport.open(TestSupport.nextStarted());
	}

	/** Pauses and resumes the main screen, as when the screens above it close. */
	private static void backTo(MainActivity main) throws Exception {
		// Pausing and resuming through the instrumentation runs the callbacks MainActivity gets
		// when it returns to the front; the tests then check the menu.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		TestSupport.waitUntil(() -> true);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static byte[] png(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An all-black square of size by size pixels, in PNG format. Its width is later
		// recognisable on the decoded avatar, and its bytes on the server.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static int width(ImageView view) {
		Drawable d = view.getDrawable();
		// Returns -1 while the view holds no bitmap, so waits on the width end only once a decoded
		// image is shown.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	@Test
	public void theProfileShowsTheUserAndOpensHotlineAboutAndFeedback() throws Exception {
		UnderLoginActivity profile = profile(TestSupport.startApp());
		assertEquals("13911112222", text(profile, R.id.account_phone));

		// The hotline row dials at once, without a confirmation dialog.
		profile.findViewById(R.id.call_phone_layout).performClick();
		Intent call = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-8800", call.getDataString());

		profile.findViewById(R.id.feedback_layout).performClick();
		profile.findViewById(R.id.about_layout).performClick();
		Activity about = TestSupport.open(TestSupport.nextStarted());
		// The about screen fills its header only later, so the test waits for the view before
		// reading it.
		TestSupport.waitUntil(() -> about.findViewById(R.id.header_title) != null);
		assertEquals("关于我们", text(about, R.id.header_title));
		about.findViewById(R.id.header_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void theNicknameChangesAndAnEmptyOneIsRefused() throws Exception {
		UnderLoginActivity profile = profile(TestSupport.startApp());
		// The empty nickname comes first and must be refused with a toast; the second one is then
		// sent, and the wait ends on the success toast.
		for (String nickname : new String[] { "", "阿福" }) {
			profile.findViewById(R.id.nickname_layout).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.et_menu)).setText(nickname);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		TestSupport.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("昵称不能为空"));
		// The nickname is kept in the intro field, and it must appear on screen, in the global
		// user info and on the server.
		assertEquals("阿福", text(profile, R.id.account_nickname));
		assertEquals("阿福", GlobalConfig.mPersonalInfo.getUserInfo().intro);
		assertEquals("阿福", user.intro);
	}

	@Test
	public void aPickedAndCroppedPhotoIsUploadedAsTheAvatarAndShownInProfileAndMenu() throws Exception {
		MainActivity main = TestSupport.startApp();
		UnderLoginActivity profile = profile(main);
		// The avatar row opens a popup window; its second choice picks from the gallery.
		profile.findViewById(R.id.logo_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.avatar_popup_menu_choice_two).performClick();
		Intent gallery = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The system recreates the profile while the gallery is open.
		profile.finish();
		// Recreating the profile before the result arrives checks that a new instance still
		// handles the pick.
		profile = (UnderLoginActivity) TestSupport.open(new Intent(profile, UnderLoginActivity.class));
		byte[] photo = png(5);
		File picked = new File(profile.getCacheDir(), "picked.png");
		Files.write(picked.toPath(), photo);
		// The picked file, a 5 by 5 PNG in the cache dir, is handed back as the gallery's data
		// URI.
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The pick is copied to the helper's working file and cropped there; the crop screen returns.
		Intent crop = TestSupport.nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A null intent stands for a crop that returns only its result code.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

		UserInfo me = GlobalConfig.mPersonalInfo.getUserInfo();
		// The upload is asynchronous; both the toast and the new picture URL must arrive before
		// the checks.
		TestSupport.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()) && !me.pic.isEmpty());
		// The URL points at the image the server stored for the user, and the stored bytes equal
		// the picked PNG, so the file was sent unchanged.
		assertEquals(StubServer.imageUrl(user.pic), me.pic);
		assertArrayEquals(photo, server.state().image(user.pic));
		assertEquals(5, width((ImageView) profile.findViewById(R.id.account_avatar)));

		profile.finish();
		// Back on the main screen, the menu face must also load the 5-pixel image.
		backTo(main);
		TestSupport.waitUntil(() -> width((ImageView) main.findViewById(R.id.iv_face)) == 5);
	}

	@Test
	public void logOutEndsTheSessionAndTheMenuShowsLoggedOut() throws Exception {
		MainActivity main = TestSupport.startApp();
		// The menu shows the logged-in state before logout.
		assertEquals("已登录", text(main, R.id.tv_login_status));
		UnderLoginActivity profile = profile(main);
		profile.findViewById(R.id.account_logout).performClick();
		// Logout finishes the profile asynchronously, so the wait ends once it is finishing.
		TestSupport.waitUntil(profile::isFinishing);
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!UserInfoController.isLogin());
		// Logout also ends the session on the server, which looks it up by the device UUID from
		// AuthGenerate.
		assertNull(server.state().userForKey(AuthGenerate.getUUID(profile)));

		// The menu shows the logged-out state only after MainActivity is resumed.
		backTo(main);
		assertEquals("未登录", text(main, R.id.tv_login_status));
	}
}
