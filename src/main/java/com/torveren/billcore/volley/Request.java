/*
 * Holds a request's URL, form parameters and listener; subclasses choose the method and parse the
 * body text into T, and RequestManager calls both.
 */
package com.torveren.billcore.volley;

import java.util.Map;

/**
 * 请求基类：地址、参数、回调，由RequestManager执行
 */
public abstract class Request<T> {

	protected String TAG = getClass().getSimpleName();

	private final String url;
	/**
	 * May be null; encoding then gives an empty form body.
	 */
	private final Map<String, String> params;
	private final Response.Listener<T> listener;
	private String tag;

	public Request(String url, Map<String, String> params, Response.Listener<T> listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	/**
	 * Turns the response body into the result handed to the listener.
	 */
	protected abstract T parse(String content) throws VolleyError;

	/**
	 * Package-private, so only classes in this package can implement it; requests made elsewhere
	 * have to extend BaseGetRequest or BasePostRequest.
	 */
	abstract boolean isPost();

	public String getUrl() {
		return url;
	}

	Map<String, String> getParams() {
		return params;
	}

	Response.Listener<T> getListener() {
		return listener;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
