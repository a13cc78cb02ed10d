/*
 * Covers logging in through the login screen, both from the side menu's account header and from a
 * menu entry that requires a login. The stub server holds one user with an intro value, and the
 * tests expect that value in the app's global personal info after login. A wrong password keeps
 * the screen open with an error toast. A correct one finishes the screen and starts the push
 * service, then either opens the profile screen or, for the gated entry, returns a result so the
 * main screen opens the requested entry. The two helpers are public static, so other test classes
 * can call them.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torveren.billbean.auth.AuthGenerate;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.AddressActivity;
import com.torveren.shahaoya.activity.MainActivity;
import com.torveren.shahaoya.activity.UnderLoginActivity;
import com.torveren.shahaoya.activity.VipActivity;
import com.tencent.android.tpush.service.XGPushService;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		// The intro is set so the test can see that login loads the user's profile from the
		// server.
		server.state().addUser("13911112222", "secret", "user").intro = "老王";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the login screen the app started and waits for its form. */
	public static VipActivity loginScreen(Intent intent) throws Exception {
		// The form is added after the screen opens, so the account field is awaited.
		VipActivity vip = (VipActivity) TestSupport.open(intent);
		TestSupport.waitUntil(() -> vip.findViewById(R.id.et_account) != null);
		return vip;
	}

	public static void logIn(VipActivity vip, String phone, String password) {
		((EditText) vip.findViewById(R.id.et_account)).setText(phone);
		((EditText) vip.findViewById(R.id.et_passwd)).setText(password);
		// The click does not wait; callers poll for a toast or for the screen finishing.
		vip.findViewById(R.id.tv_login).performClick();
	}

	@Test
	public void logInFromTheMenuHeaderOpensTheProfileAndRegistersPush() throws Exception {
		MainActivity main = TestSupport.startApp();
		main.findViewById(R.id.account_login_layout).performClick();
		VipActivity vip = loginScreen(TestSupport.nextStarted());

		logIn(vip, "13911112222", "wrong");
		TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// With a wrong password, nothing is recorded as logged in and the screen stays open.
		assertTrue(!UserInfoController.isLogin() && !vip.isFinishing());

		logIn(vip, "13911112222", "secret");
		TestSupport.waitUntil(vip::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("老王", GlobalConfig.mPersonalInfo.getUserInfo().intro);
		// The stored password is expected to differ from the plain text that was typed.
		assertNotEquals("secret", UserInfoController.getPasswd());
		// A successful login starts the push service.
		assertEquals(XGPushService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(UnderLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		// The server links this device's UUID key to the user who logged in.
		assertEquals("13911112222", server.state().userForKey(AuthGenerate.getUUID(RuntimeEnvironment.getApplication())).username);
	}

	@Test
	public void logInFromAGatedMenuItemReturnsToIt() throws Exception {
		MainActivity main = TestSupport.startApp();
		ListView menu = (ListView) main.findViewById(R.id.slidemenu_listview);
		// Entry 3 requires a login, so the login screen starts in place of the address screen.
		menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
		Intent login = TestSupport.nextStarted();
		VipActivity vip = loginScreen(login);

		logIn(vip, "13911112222", "secret");
		TestSupport.waitUntil(vip::isFinishing);
		// On this route the login screen starts nothing itself after success.
		assertNull(TestSupport.nextStarted());
		// The test passes the login screen's result to the main screen by hand, and the main
		// screen then starts the address screen.
		shadowOf(main).receiveResult(login, shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
		assertEquals(AddressActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}
}
