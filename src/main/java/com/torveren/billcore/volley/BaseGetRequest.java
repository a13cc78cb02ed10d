/*
 * Base for requests that RequestManager sends as GET with no body, so params are not sent and any
 * query belongs in the URL.
 */
package com.torveren.billcore.volley;

import java.util.Map;

/**
 * GET请求：按构造好的地址请求
 */
public abstract class BaseGetRequest<T> extends Request<T> {

	public BaseGetRequest(String url, Map<String, String> params, Response.Listener<T> listener) {
		super(url, params, listener);
	}

	@Override
	boolean isPost() {
		return false;
	}

}
