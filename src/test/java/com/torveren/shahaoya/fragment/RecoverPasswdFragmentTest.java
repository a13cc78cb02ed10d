/*
 * Drives the password-recovery flow end to end against a StubServer that already holds one user,
 * checking each toast the app shows. The single test goes from the main screen through the login
 * screen into the recovery form. It tries an unregistered number, then a wrong code, then the
 * server's real code, and finally proves the old password fails and the new one logs in.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecoverPasswdFragmentTest {

	/**
	 * Started fresh in setUp and stopped in tearDown, so users and issued codes never carry from
	 * one test to the next.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		// The only registered number, which is why the first number typed gets the not-registered
		// toast.
		server.state().addUser("13911112222", "old", "user");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void type(VipActivity vip, int id, String text) {
		((EditText) vip.findViewById(id)).setText(text);
	}

	private static void toast(String text) throws Exception {
		// Polls rather than asserting at once, because toasts that follow a server reply appear
		// later and an immediate check could still see an older toast.
		TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aResetCodeSetsANewPasswordAndReturnsToLogin() throws Exception {
		TestSupport.startApp().findViewById(R.id.account_login_layout).performClick();
		VipActivity vip = LoginFragmentTest.loginScreen(TestSupport.nextStarted());
		vip.findViewById(R.id.tv_recover).performClick();
		TestSupport.waitUntil(() -> vip.findViewById(R.id.et_phone_content) != null);

		type(vip, R.id.et_phone_content, "13900000000");
		vip.findViewById(R.id.tv_verify).performClick();
		toast("该手机号未注册");
		type(vip, R.id.et_phone_content, "13911112222");
		vip.findViewById(R.id.tv_verify).performClick();
		toast("验证码已发送,请查收短信");
		type(vip, R.id.et_passwd_content, "new");
		type(vip, R.id.et_verify_code, "1");
		vip.findViewById(R.id.tv_reset).performClick();
		toast("验证码错误");
		// Reads the code the server issued for the "reset" purpose and this number straight from
		// its state, so the test never needs to know how codes are made.
		type(vip, R.id.et_verify_code, server.state().code("reset", "13911112222"));
		vip.findViewById(R.id.tv_reset).performClick();
		toast("密码已重置,请登录");
		TestSupport.waitUntil(() -> vip.findViewById(R.id.et_account) != null);

		LoginFragmentTest.logIn(vip, "13911112222", "old");
		toast("用户名或密码错误");
		LoginFragmentTest.logIn(vip, "13911112222", "new");
		// A successful login finishes the VipActivity, and the next started intent must target
		// UnderLoginActivity.
		TestSupport.waitUntil(vip::isFinishing);
		assertEquals(UnderLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}
}
