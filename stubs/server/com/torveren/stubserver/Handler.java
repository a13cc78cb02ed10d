package com.torveren.stubserver;

/**
 * One API method of the stub server. Returns the reply's "data" (a JSONObject, a JSONArray or a
 * scalar, sent as a string); throws ApiException for a failure reply. Handlers run one at a time,
 * holding the State's lock.
 */
public interface Handler {
	Object handle(Request request) throws Exception;
}
