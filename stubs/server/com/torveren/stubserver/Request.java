package com.torveren.stubserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to the stub server: its path and its parameters, from the query string and from a form or
 * multipart body (a body value wins over a query value of the same name; of repeated names the last
 * wins), plus the files of a multipart body.
 */
public final class Request {
	private final StubServer server;
	private final String path;
	private final Map<String, String> params;
	private final Map<String, byte[]> files;

	private Request(StubServer server, String path, Map<String, String> params, Map<String, byte[]> files) {
		this.server = server;
		this.path = path;
		this.params = params;
		this.files = files;
	}

	static Request from(StubServer server, NanoHTTPD.IHTTPSession session) throws Exception {
		// Read the query before parseBody: parsing a form body overwrites NanoHTTPD's query string.
		// NanoHTTPD keeps the query string of the previous request on a kept-alive connection when
		// the target has no '?'; then it has decoded no parameters for this one, so ignore it.
		String rawQuery = session.getParameters().isEmpty() ? null : session.getQueryParameterString();
		Map<String, String> params = parseQuery(rawQuery);
		Map<String, Integer> before = new HashMap<String, Integer>();
		for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
			before.put(e.getKey(), e.getValue().size());
		}
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		NanoHTTPD.Method verb = session.getMethod();
		if (verb == NanoHTTPD.Method.POST || verb == NanoHTTPD.Method.PUT) {
			Map<String, String> parts = new HashMap<String, String>();
			session.parseBody(parts);
			// Values NanoHTTPD appended while parsing the body (form fields, multipart fields).
			for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
				List<String> values = e.getValue();
				Integer had = before.get(e.getKey());
				if (values.size() > (had == null ? 0 : had)) {
					params.put(e.getKey(), values.get(values.size() - 1));
				}
			}
			for (Map.Entry<String, String> e : parts.entrySet()) {
				if (!"postData".equals(e.getKey())) {
					// A multipart file: NanoHTTPD's temporary file, deleted once the reply is sent,
					// so read it now.
					files.put(e.getKey(), Files.readAllBytes(Paths.get(e.getValue())));
				}
			}
		}
		return new Request(server, pathOf(session.getUri()), params, files);
	}

	/** The path of the request target; an absolute target ("http://api.example?...") loses its host. */
	static String pathOf(String uri) {
		if (uri == null) {
			return "/";
		}
		int scheme = uri.indexOf("://");
		if (scheme > 0 && uri.indexOf('/') > scheme) {
			int slash = uri.indexOf('/', scheme + 3);
			uri = slash < 0 ? "" : uri.substring(slash);
		}
		return uri.isEmpty() ? "/" : uri;
	}

	/**
	 * Parses a raw query as the app sends it: nothing URL-encoded, raw UTF-8, the text "null", empty
	 * "&&" segments. Splits on '&' and the first '='; skips empty segments; decodes only well-formed
	 * %XX sequences and leaves '+' alone.
	 */
	static Map<String, String> parseQuery(String raw) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (raw == null) {
			return params;
		}
		raw = undoLatin1(raw);
		for (String segment : raw.split("&")) {
			if (segment.isEmpty()) {
				continue;
			}
			int eq = segment.indexOf('=');
			String key = percentDecode(eq < 0 ? segment : segment.substring(0, eq)).trim();
			String value = eq < 0 ? "" : percentDecode(segment.substring(eq + 1));
			if (!key.isEmpty()) {
				params.put(key, value);
			}
		}
		return params;
	}

	/** NanoHTTPD reads the request line in the JVM's default charset; recover UTF-8 read as Latin-1. */
	private static String undoLatin1(String s) {
		boolean high = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c > 0xff) {
				return s;
			}
			high |= c >= 0x80;
		}
		if (!high) {
			return s;
		}
		byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes)).toString();
		} catch (java.nio.charset.CharacterCodingException e) {
			return s;
		}
	}

	private static String percentDecode(String s) {
		if (s.indexOf('%') < 0) {
			return s;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else {
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				if (Character.isHighSurrogate(c) && i + 1 < s.length()) {
					b = s.substring(i, i + 2).getBytes(StandardCharsets.UTF_8);
					i++;
				}
				out.write(b, 0, b.length);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	public StubServer server() {
		return server;
	}

	public State state() {
		return server.state();
	}

	public Clock clock() {
		return server.clock();
	}

	/** The path, "/" when the target had none. */
	public String path() {
		return path;
	}

	/** The parameter's value, or null when absent. */
	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String fallback) {
		String v = params.get(name);
		return v == null ? fallback : v;
	}

	/** The parameter's value; a failure reply when it is absent or empty. */
	public String required(String name) throws ApiException {
		String v = params.get(name);
		if (v == null || v.trim().isEmpty()) {
			throw new ApiException("缺少参数:" + name);
		}
		return v;
	}

	/** The parameter as a finite number, or null (absent, "null", or not a number). */
	public Double number(String name) {
		String v = params.get(name);
		if (v == null) {
			return null;
		}
		try {
			double d = Double.parseDouble(v.trim());
			return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public Map<String, String> params() {
		return Collections.unmodifiableMap(params);
	}

	/** The user bound to this request's userkey, or null. */
	public User user() {
		return server.state().userForKey(params.get("userkey"));
	}

	/** The user bound to this request's userkey; a "not logged in" failure reply when there is none. */
	public User requireUser() throws ApiException {
		User user = user();
		if (user == null) {
			throw new ApiException(StubServer.CODE_NOT_LOGGED_IN, "请先登录");
		}
		return user;
	}

	/** Multipart files by part name (any part name the client chose). */
	public Map<String, byte[]> files() {
		return Collections.unmodifiableMap(files);
	}
}
