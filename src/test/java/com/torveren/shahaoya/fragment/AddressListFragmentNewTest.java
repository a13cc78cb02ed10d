/*
 * Drives the address-management screen end to end under Robolectric against a stub server. Each
 * test resets the app, starts the server and logs in one user, then opens the screen from side
 * menu entry 3. List loads and saves finish asynchronously, so the helpers poll with
 * TestSupport.waitUntil and build rows through the adapter's getView. The tests cover form
 * validation by toast text, shortened long values in rows, editing and deleting with the default
 * address id kept in shared preferences, select mode returning the tapped address, and separation
 * between users after a logout.
 */
package com.torveren.shahaoya.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torveren.billbean.bean.AddressInfo;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.TestSupport;
import com.torveren.shahaoya.activity.AddressActivity;
import com.torveren.shahaoya.activity.MainActivity;
import com.torveren.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressListFragmentNewTest {

	/**
	 * A new server is started before each test and stopped after it, so no server state carries
	 * over between tests.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = StubServer.start();
		// Every test runs as this user; the last test logs in a second user to check that the list
		// belongs to one account.
		TestSupport.logIn(server, "13911112222", "secret", "user");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Works under any root, either a window's decor view or a row view; the id must name a
	 * TextView, or the cast throws.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list once it shows rows (count of them). */
	private static ListView list(Activity screen, int rows) throws Exception {
		// Passes only when the list exists, has an adapter and holds exactly the given number of
		// items, so it serves both as a wait for a load and as a count check; passing 0 waits for
		// the first, empty load.
		TestSupport.waitUntil(() -> {
			ListView list = (ListView) screen.findViewById(R.id.lv_address_list);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
		});
		// The lambda's local is out of scope here, so the view is looked up again.
		return (ListView) screen.findViewById(R.id.lv_address_list);
	}

	private static View row(ListView list, int n) {
		// The row is built fresh with no convert view, so it shows the adapter's current data
		// whether or not the list has been laid out.
		return list.getAdapter().getView(n, null, list);
	}

	/** Fills the address form and saves it, waiting for the message. */
	private static void save(Activity screen, String consignee, String address, String mobile, String message)
			throws Exception {
		// The form opens after a screen change, so the test waits for its save button before
		// typing.
		TestSupport.waitUntil(() -> screen.findViewById(R.id.tv_save) != null);
		((TextView) screen.findViewById(R.id.et_addresser)).setText(consignee);
		((TextView) screen.findViewById(R.id.et_adress)).setText(address);
		((TextView) screen.findViewById(R.id.et_phone)).setText(mobile);
		// Clearing old toasts makes the wait below match only this click's toast, even when the
		// same message was shown earlier.
		ShadowToast.reset();
		screen.findViewById(R.id.tv_save).performClick();
		TestSupport.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * tv_create must be on screen, so call this while the list is showing; it expects the success
	 * toast.
	 */
	private static void add(Activity screen, String consignee, String address, String mobile) throws Exception {
		screen.findViewById(R.id.tv_create).performClick();
		save(screen, consignee, address, mobile, "添加成功");
	}

	/**
	 * The app stores the default address's id here; the stub gives the first address id "1" and
	 * the second "2".
	 */
	private static String defaultId() {
		return SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).getStringValue("ADDRESS_ID");
	}

	@Test
	public void addressesAreAddedWithTheMobileCheckedAndListed() throws Exception {
		Activity screen = TestSupport.fromMenu(TestSupport.startApp(), 3);
		list(screen, 0);
		assertEquals("地址管理", text(screen.getWindow().getDecorView(), R.id.header_title));

		screen.findViewById(R.id.tv_create).performClick();
		TestSupport.waitUntil(() -> screen.findViewById(R.id.tv_save) != null);
		assertEquals("新增收货地址", text(screen.getWindow().getDecorView(), R.id.header_title));
		assertFalse(screen.findViewById(R.id.header_delete).isShown());
		// The same form is saved three times: an empty mobile and a seven-digit one are each
		// refused with their own toast and the form stays open, then an eleven-digit number is
		// accepted.
		save(screen, "张三", "徐汇区漕溪北路88号", "", "手机号码不能为空");
		save(screen, "张三", "徐汇区漕溪北路88号", "1391234", "手机格式不正确");
		save(screen, "张三", "徐汇区漕溪北路88号", "13912345678", "添加成功");
		add(screen, "欧阳小明同学们", "长宁区长宁路1018号龙之梦购物中心三楼", "13712345678");

		ListView list = list(screen, 2);
		assertEquals("收货人:张三", text(row(list, 0), R.id.tv_name));
		assertEquals("13912345678", text(row(list, 0), R.id.tv_phone));
		assertEquals("地址:徐汇区漕溪北路88号", text(row(list, 0), R.id.tv_address));
		// Long values are cut with an ellipsis. The seven-character name keeps its first 5
		// characters after the label, and the address keeps its first 14.
		assertEquals("收货人:欧阳小明同...", text(row(list, 1), R.id.tv_name));
		assertEquals("地址:长宁区长宁路1018号龙之梦...", text(row(list, 1), R.id.tv_address));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_edit).getVisibility());
		// The first address becomes the default without the user choosing it, so its id "1" is
		// stored.
		assertEquals("1", defaultId());
	}

	@Test
	public void anAddressIsEditedMadeTheDefaultAndDeleted() throws Exception {
		Activity screen = TestSupport.fromMenu(TestSupport.startApp(), 3);
		list(screen, 0);
		add(screen, "张三", "地址一", "13912345678");
		add(screen, "李四", "地址二", "13712345678");

		// Row 1 is the second address added, so tapping it opens the edit form filled with that
		// address.
		TestSupport.tapRow(list(screen, 2), 1);
		TestSupport.waitUntil(() -> screen.findViewById(R.id.tv_save) != null);
		View form = screen.getWindow().getDecorView();
		assertEquals("编辑收货地址", text(form, R.id.header_title));
		assertEquals("李四", text(form, R.id.et_addresser));
		ToggleButton makeDefault = (ToggleButton) screen.findViewById(R.id.tb_set_default);
		assertFalse(makeDefault.isChecked());
		// 12345678901 has eleven digits and is still refused, so the check covers more than
		// length.
		save(screen, "王五", "地址二", "12345678901", "手机格式不正确");
		// The toggle is set before the valid save so that the edited address becomes the default.
		makeDefault.setChecked(true);
		save(screen, "王五", "地址三", "13712345678", "保存成功");

		ListView list = list(screen, 2);
		// The edited address, now the default, is expected at row 0; the wait covers the reload
		// after the save.
		TestSupport.waitUntil(() -> "收货人:王五".equals(text(row(list, 0), R.id.tv_name)));
		assertEquals("地址:地址三", text(row(list, 0), R.id.tv_address));
		assertEquals("2", defaultId());

		TestSupport.tapRow(list, 0);
		TestSupport.waitUntil(() -> screen.findViewById(R.id.header_delete) != null);
		// Row 0 holds the default, so its form shows the toggle checked and the delete button
		// present.
		assertTrue(((ToggleButton) screen.findViewById(R.id.tb_set_default)).isChecked());
		screen.findViewById(R.id.header_delete).performClick();
		TestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收货人:张三", text(row(list(screen, 1), 0), R.id.tv_name));
		// After the default is deleted, the remaining address with id "1" becomes the stored
		// default.
		assertEquals("1", defaultId());
	}

	@Test
	public void inSelectModeATappedAddressGoesBackToTheOrder() throws Exception {
		Activity manage = TestSupport.fromMenu(TestSupport.startApp(), 3);
		list(manage, 0);
		add(manage, "张三", "地址一", "13912345678");

		// The selectMode extra switches the same list into picking mode.
		Activity select = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)
				.putExtra("selectMode", true));
		ListView list = list(select, 1);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_edit).getVisibility());
		TestSupport.tapRow(list, 0);
		// In select mode a tap finishes the screen with RESULT_OK and puts the chosen AddressInfo
		// under "addressInfo".
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		AddressInfo chosen = (AddressInfo) shadowOf(select).getResultIntent().getExtras().get("addressInfo");
		assertEquals("张三", chosen.getConsignee());
		assertEquals("1", chosen.getId());
	}

	@Test
	public void afterALogoutTheNextUserSeesOnlyTheirOwnAddresses() throws Exception {
		MainActivity main = TestSupport.startApp();
		Activity screen = TestSupport.fromMenu(main, 3);
		list(screen, 0);
		add(screen, "张三", "地址一", "13912345678");
		list(screen, 1);

		// Two screens are started in turn from the menu header, and the second one holds the
		// logout button.
		main.findViewById(R.id.account_login_layout).performClick();
		TestSupport.open(TestSupport.nextStarted());
		Activity profile = TestSupport.open(TestSupport.nextStarted());
		profile.findViewById(R.id.account_logout).performClick();
		TestSupport.waitUntil(profile::isFinishing);
		TestSupport.logIn(server, "13922223333", "secret", "user");

		// The second user's list loads with no rows, so the first user's address is not shown.
		list(TestSupport.fromMenu(main, 3), 0);
	}
}
