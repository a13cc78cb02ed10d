/*
 * Checked exception for request failures, holding either a text message or a wrapped cause.
 */
package com.torveren.billcore.volley;

/**
 * 请求失败：网络异常、非2xx状态或解析失败
 */
public class VolleyError extends Exception {

	private static final long serialVersionUID = 1L;

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}

}
