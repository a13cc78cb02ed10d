/*
 * The setup points the JVM's HTTP proxy properties at the echo server, so requests built for the
 * app's real URLs arrive at the echo server instead; tearDown clears those properties again so
 * later tests are unaffected. Each test either waits for the listener's body field or its error
 * field, and then checks the other or the exact error.
 */
package com.torveren.billcore.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.request.common.RequestCommonPostTask;
import com.torveren.shahaoya.TestSupport;

import fi.iki.elonen.NanoHTTPD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The request core's own rules, against a small server that echoes a POST's form body and
 * answers 500 to anything else.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

	private NanoHTTPD echo;
	private Context context;
	private String body;
	private VolleyError error;

	private final Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response, boolean isFromCacheData) {
			body = response;
		}

		@Override
		public void onErrorResponse(VolleyError e) {
			error = e;
		}
	};

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, which is read back after start for the proxy
		// setting.
		echo = new NanoHTTPD("127.0.0.1", 0) {
			@Override
			public Response serve(IHTTPSession session) {
				if (session.getMethod() != Method.POST) {
					return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "down");
				}
				try {
					// Parsing the body first is what makes a POST's form fields show up in
					// getParms.
					session.parseBody(new HashMap<String, String>());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8",
						session.getParms().get("name") + "|" + session.getParms().get("address"));
			}
		};
		// The second argument runs the server on a daemon thread.
		echo.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(echo.getListeningPort()));
	}

	@After
	public void tearDown() {
		echo.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void postSendsItsParamsAsAFormBody() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// The "&" and the Chinese text only come back intact if the form body is URL-encoded as
		// UTF-8; unencoded, the "&" would cut the name short.
		params.put("name", "鲜果 & 蔬菜");
		params.put("address", "人民路1号");
		RequestManager.get().add(new RequestCommonPostTask(RequestCenter.constructPublicUrl(context, "apply.open"), params, listener));
		TestSupport.waitUntil(() -> body != null);

		assertEquals("鲜果 & 蔬菜|人民路1号", body);
	}

	@Test
	public void aStatusOutside2xxIsAnError() throws Exception {
		// The echo server answers this request with 500, so the listener gets an error and no
		// body.
		RequestCenter.logoutTask(context, listener);
		TestSupport.waitUntil(() -> error != null);

		assertNull(body);
	}

	@Test
	public void aParseErrorReachesTheListener() throws Exception {
		final VolleyError parseError = new VolleyError("bad reply");
		Map<String, String> params = new HashMap<String, String>();
		// A parse override that throws shows the thrown VolleyError itself is handed to
		// onErrorResponse, since the test checks it is the same instance.
		RequestManager.get().add(new BasePostRequest<String>(RequestCenter.constructPublicUrl(context, "apply.open"), params, listener) {
			@Override
			protected String parse(String content) throws VolleyError {
				throw parseError;
			}
		});
		TestSupport.waitUntil(() -> error != null);

		assertSame(parseError, error);
	}
}
