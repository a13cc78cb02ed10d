/*
 * The backend stand-in for the tests and the start runner.
 *
 * The app's real backend can't be had, so this small in-process HTTP server (NanoHTTPD) answers the
 * calls the app makes to http://api.example?method=... It routes on the `method` parameter only (any
 * path), keeps its state in memory (State, seeded from data.json beside this file), identifies the
 * user by the `userkey` parameter every request carries, and computes every reply from its state and
 * the request. It also serves the images it names under /img/.
 *
 * Use: StubServer server = StubServer.start(); ... server.stop();
 * start() binds 127.0.0.1 on a free port and points the JVM's http.proxyHost/http.proxyPort at it,
 * so the app's HttpURLConnection requests to api.example arrive here.
 *
 * Adding methods: write (or extend) one class per area with a static register(StubServer) that calls
 * route("area.method", handler), and add one line for a new area in the constructor below.
 */
package com.torveren.stubserver;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class StubServer {

	/** The host the app calls; image URLs in replies point here too (the proxy setting brings them back). */
	public static final String BASE_URL = "http://api.example";

	public static final String CODE_OK = "S0002";
	public static final String CODE_FAIL = "S0001";
	public static final String CODE_NOT_LOGGED_IN = "S0000";

	private static final String JSON_TYPE = "application/json; charset=utf-8";
	private static final int IMAGE_SIZE = 64;

	private final State state;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Http http;
	private volatile Clock clock = Clock.systemDefaultZone();
	private int port = -1;

	private StubServer(State state) {
		this.state = state;
		this.http = new Http();
		// One line per area. Each area class registers its own methods.
		PlaceApi.register(this);
		CookbookApi.register(this);
		UserApi.register(this);
		AddressApi.register(this);
		CouponApi.register(this);
		FavouriteApi.register(this);
		WholesaleApi.register(this);
		StoreApi.register(this);
		ShopApi.register(this);
		OrderApi.register(this);
	}

	/**
	 * Starts a server with fresh state from data.json on a free loopback port (daemon threads) and
	 * points the JVM's HTTP proxy setting at it.
	 */
	public static StubServer start() {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		StubServer server = new StubServer(State.load());
		try {
			server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not start", e);
		}
		server.port = server.http.getListeningPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port));
		log("listening on 127.0.0.1:" + server.port);
		return server;
	}

	/** Stops the server and clears the proxy setting if it still points here. */
	public void stop() {
		http.stop();
		if ("127.0.0.1".equals(System.getProperty("http.proxyHost"))
				&& String.valueOf(port).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	public State state() {
		return state;
	}

	/** The clock opening hours are judged by; the system clock in the default zone unless a test sets one. */
	public Clock clock() {
		return clock;
	}

	public void setClock(Clock clock) {
		this.clock = clock == null ? Clock.systemDefaultZone() : clock;
	}

	/** Binds an API method name to its handler. Each name may be bound once. */
	public void route(String method, Handler handler) {
		if (routes.containsKey(method)) {
			throw new IllegalStateException("method routed twice: " + method);
		}
		routes.put(method, handler);
	}

	/** The absolute URL of an image name (names already absolute are kept). "" stays "". */
	public static String imageUrl(String name) {
		if (name == null || name.isEmpty()) {
			return "";
		}
		if (name.startsWith("http://") || name.startsWith("https://")) {
			return name;
		}
		return BASE_URL + "/img/" + name;
	}

	/** Console line, also used for things a real backend would send elsewhere (e.g. SMS codes). */
	public static void log(String line) {
		System.out.println("[stub-server] " + line);
	}

	private NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
		Request request;
		try {
			request = Request.from(this, session);
		} catch (Exception e) {
			log("bad request " + session.getUri() + ": " + e);
			return json(failure(CODE_FAIL, "请求格式错误"));
		}
		String path = request.path();
		if (path.startsWith("/img/")) {
			return image(path.substring("/img/".length()));
		}
		String method = request.param("method");
		Handler handler = method == null ? null : routes.get(method);
		JSONObject reply;
		if (handler == null) {
			reply = failure(CODE_FAIL, "不支持的接口:" + (method == null ? "" : method));
		} else {
			try {
				Object data;
				synchronized (state) {
					data = handler.handle(request);
				}
				reply = Json.object("code", CODE_OK, "data", data);
			} catch (ApiException e) {
				reply = failure(e.code(), e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				reply = failure(CODE_FAIL, "服务器内部错误");
			}
		}
		log(method + " userkey=" + request.param("userkey") + " -> " + reply.optString("code"));
		return json(reply);
	}

	private static JSONObject failure(String code, String message) {
		return Json.object("code", code, "data", message);
	}

	private static NanoHTTPD.Response json(JSONObject reply) {
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
				JSON_TYPE, new ByteArrayInputStream(bytes), bytes.length);
		response.addHeader("Cache-Control", "no-store");
		return response;
	}

	private NanoHTTPD.Response image(String name) {
		byte[] png = state.image(name);
		if (png == null) {
			png = placeholderPng(name);
		}
		return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/png",
				new ByteArrayInputStream(png), png.length);
	}

	/** A solid-colour PNG whose colour follows from the name, so different names look different. */
	static byte[] placeholderPng(String name) {
		int h = name.hashCode() * 0x9E3779B9;
		float hue = ((h >>> 16) & 0xffff) / 65536f;
		float saturation = 0.35f + ((h >>> 4) & 0xff) / 255f * 0.4f;
		int rgb = java.awt.Color.HSBtoRGB(hue, saturation, 0.85f);
		BufferedImage img = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[IMAGE_SIZE * IMAGE_SIZE];
		Arrays.fill(pixels, rgb);
		img.setRGB(0, 0, IMAGE_SIZE, IMAGE_SIZE, pixels, 0, IMAGE_SIZE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private final class Http extends NanoHTTPD {
		Http() {
			super("127.0.0.1", 0);
		}

		@Override
		public Response serve(IHTTPSession session) {
			return StubServer.this.serve(session);
		}
	}
}
