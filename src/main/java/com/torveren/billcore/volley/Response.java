package com.torveren.billcore.volley;

/**
 * 请求结果回调
 */
public class Response {

	public interface Listener<T> {

		/**
		 * Called on the main thread with the parsed result.
		 */
		void onResponse(T response, boolean isFromCacheData);

		/**
		 * Called on the main thread when the request or its parsing failed.
		 */
		void onErrorResponse(VolleyError error);
	}

}
