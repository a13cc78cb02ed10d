/*
 * Calls RequestCenter's merchant-list request against the stub server, with the server's clock
 * fixed at 23:30. The listener stores either the parsed list or the error in fields, which the
 * tests poll with waitUntil.
 */
package com.torveren.billbean.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.torveren.billbean.auth.AuthGenerate;
import com.torveren.billbean.bean.MerchantCategory;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.TestSupport;
import com.torveren.stubserver.StubServer;
import com.torveren.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RequestCenterTest {

	private StubServer server;
	private Context context;
	private ArrayList<MerchantCategory> shops;
	private VolleyError error;

	private final Response.Listener<ArrayList<MerchantCategory>> listener = new Response.Listener<ArrayList<MerchantCategory>>() {
		@Override
		public void onResponse(ArrayList<MerchantCategory> response, boolean isFromCacheData) {
			shops = response;
		}

		@Override
		public void onErrorResponse(VolleyError e) {
			error = e;
		}
	};

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		server = StubServer.start();
		ZoneId zone = ZoneId.systemDefault();
		// At 23:30 only one seeded shop is open, and the test expects it to be listed first.
		server.setClock(Clock.fixed(LocalDateTime.of(2026, 12, 16, 23, 30).atZone(zone).toInstant(), zone));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void merchantListPutsOpenShopsFirstWithTheUsersFavourites() throws Exception {
		User user = server.state().addUser("13811110001", "secret", "user");
		// Binding this device's key to the new user lets the server mark that user's favourite
		// shops in the reply.
		server.state().bind(AuthGenerate.getUUID(context), user);
		server.state().addFavourite(user, "4");

		RequestCenter.getMerchantListTask(context, "121.47", "31.23", listener);
		TestSupport.waitUntil(() -> shops != null);

		assertEquals(5, shops.size());
		MerchantCategory first = shops.get(0);
		assertEquals("4", first.getId());
		assertEquals("营业中", first.getOpt());
		// Shop 4 is the user's favourite, so its like flag is "1".
		assertEquals("1", first.like);
		assertNotNull(first.getShop_name());
		for (int i = 1; i < shops.size(); i++) {
			assertEquals("休息中", shops.get(i).getOpt());
		}
	}

	@Test
	public void merchantListReportsAnErrorWhenTheServerIsDown() throws Exception {
		// With the server stopped before the request, the listener gets onErrorResponse and the
		// list field stays null.
		server.stop();

		RequestCenter.getMerchantListTask(context, "121.47", "31.23", listener);
		TestSupport.waitUntil(() -> error != null);

		assertEquals(null, shops);
	}
}
