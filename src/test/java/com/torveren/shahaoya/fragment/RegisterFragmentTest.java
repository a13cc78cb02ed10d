/*
 * Tests the registration form, reached from the slide menu header through the login screen,
 * against a fresh StubServer per test. One test registers with the server's SMS code. It checks
 * that the app logs in, that the server stores the user with its password, and that the code is
 * used up. The other test checks that an empty phone, an already registered number and a wrong
 * code are each refused, with no user created and no login.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.UnderLoginActivity;
import com.torveren.shahaoya.activity.VipActivity;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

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

	/** From the slide menu header to the register form. */
	private static VipActivity registerScreen() throws Exception {
		TestSupport.startApp().findViewById(R.id.account_login_layout).performClick();
		VipActivity vip = LoginFragmentTest.loginScreen(TestSupport.nextStarted());
		vip.findViewById(R.id.tv_register).performClick();
		// The phone field of the register form only exists once the screen has switched, so its
		// presence marks the form as ready.
		TestSupport.waitUntil(() -> vip.findViewById(R.id.registerEmail) != null);
		return vip;
	}

	private static void type(VipActivity vip, int id, String text) {
		((EditText) vip.findViewById(id)).setText(text);
	}

	private static void toast(String text) throws Exception {
		TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerWithTheSmsCodeLogsInAndOpensTheProfile() throws Exception {
		VipActivity vip = registerScreen();
		type(vip, R.id.registerEmail, "13912345678");
		vip.findViewById(R.id.registerVerifyButton).performClick();
		toast("验证码已发送,请查收短信");
		type(vip, R.id.registerPwd, "pass1");
		// Takes the code issued for the "register" purpose from the server's state, so the real
		// code is always the one entered.
		type(vip, R.id.registerVerifyCode, server.state().code("register", "13912345678"));
		vip.findViewById(R.id.register).performClick();

		TestSupport.waitUntil(vip::isFinishing);
		// Read without waiting, since the activity finishing already shows the registration reply
		// was handled.
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13912345678", GlobalConfig.mPersonalInfo.getUserInfo().username);
		assertEquals(UnderLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		assertEquals("pass1", server.state().userByName("13912345678").password);
		// Null means the server dropped the code once it was used, so the same code cannot
		// register twice.
		assertNull(server.state().code("register", "13912345678"));
	}

	@Test
	public void aWrongCodeATakenNumberOrAnEmptyPhoneIsRefused() throws Exception {
		// Registered before the screen opens, so the verify request for this number meets a taken
		// number.
		server.state().addUser("13800001111", "x", "user");
		VipActivity vip = registerScreen();
		vip.findViewById(R.id.registerVerifyButton).performClick();
		// Asserted without waiting because the empty-phone check toasts at once, before any server
		// call.
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		vip.findViewById(R.id.register).performClick();
		// Register with an empty form must leave no dialog showing.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		type(vip, R.id.registerEmail, "13800001111");
		vip.findViewById(R.id.registerVerifyButton).performClick();
		toast("该手机号已注册");

		type(vip, R.id.registerEmail, "13912345678");
		type(vip, R.id.registerPwd, "pass1");
		type(vip, R.id.registerVerifyCode, "1");
		vip.findViewById(R.id.register).performClick();
		toast("验证码错误");
		// After the wrong code, the app stays logged out and the server has no user for the
		// number.
		assertFalse(UserInfoController.isLogin());
		assertNull(server.state().userByName("13912345678"));
	}
}
