/*
 * Base for requests that RequestManager sends as POST, with params form-encoded in UTF-8 as the
 * body.
 */
package com.torveren.billcore.volley;

import java.util.Map;

/**
 * POST请求：参数以表单形式提交
 */
public abstract class BasePostRequest<T> extends Request<T> {

	public BasePostRequest(String url, Map<String, String> params, Response.Listener<T> listener) {
		super(url, params, listener);
	}

	@Override
	boolean isPost() {
		return true;
	}

}
