/*
 * Runs Requests on a four-thread pool. Each task opens an HttpURLConnection, writes form
 * parameters for POST, reads the body in the charset named by Content-Type, lets the request parse
 * it, and posts the result to the listener on the main thread. Failures thrown as IOException or
 * VolleyError, whether from the network, the status or parsing, each lead to one onErrorResponse
 * call there. onResponse is always given false for the cache flag.
 */
package com.torveren.billcore.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：在后台线程执行请求，在主线程回调结果
 */
public class RequestManager {

	/**
	 * 15 seconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	private static RequestManager instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so that threads calling it at the same time share one instance and one pool.
	 */
	public static synchronized RequestManager get() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public <T> void add(final Request<T> request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Parsing runs on the worker thread, so listeners receive a finished result
					// and the main thread never parses.
					final T result = request.parse(perform(request));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.getListener().onResponse(result, false);
						}
					});
				} catch (final VolleyError error) {
					postError(request, error);
				} catch (IOException e) {
					// IOException covers connect, write, read and unknown charset failures;
					// wrapping it means listeners only see VolleyError.
					postError(request, new VolleyError(e));
				}
			}
		});
	}

	private <T> void postError(final Request<T> request, final VolleyError error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				request.getListener().onErrorResponse(error);
			}
		});
	}

	/**
	 * Sends the request and returns the body; a non-2xx status is an error.
	 */
	private String perform(Request<?> request) throws IOException, VolleyError {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setUseCaches(false);
			if (request.isPost()) {
				// The body is encoded before the connection is set up, so a failure here happens
				// before anything is sent.
				byte[] body = encodeParams(request.getParams()).getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			// For GET this call is what sends the request; for POST it ends the upload and waits
			// for the reply.
			int status = connection.getResponseCode();
			// Only 2xx counts as success; e.g. a 404 becomes a VolleyError with message "HTTP 404"
			// and no body is read.
			if (status < 200 || status > 299) {
				throw new VolleyError("HTTP " + status);
			}
			// readAll closes the stream, and the finally below releases the connection on every
			// path.
			return readAll(connection.getInputStream(), charsetOf(connection.getContentType()));
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Builds key=value pairs joined by '&' in the map's order, e.g. {q="a b", n=null} gives
	 * "q=a+b&n=", since URLEncoder turns a space into '+'.
	 */
	private static String encodeParams(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				// A null value still sends its key, with an empty value.
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			// e.g. "text/html; charset=GBK" gives "GBK"; the match on the name ignores case.
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length());
				}
			}
		}
		// Used when there is no Content-Type or it names no charset.
		return "UTF-8";
	}

	private static String readAll(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Decoding only after every byte is read keeps a multi-byte character from being split
			// at a buffer edge.
			return new String(out.toByteArray(), charset);
		} finally {
			in.close();
		}
	}

}
