package com.torveren.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/** Builds replies the way the app's parsers want them: every scalar a string, never JSON null. */
public final class Json {
	private Json() {
	}

	/** object("k1", v1, "k2", v2, ...), each value passed through value(). */
	public static JSONObject object(Object... keysAndValues) {
		if (keysAndValues.length % 2 != 0) {
			throw new IllegalArgumentException("keys and values must pair up");
		}
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			put(o, String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
		}
		return o;
	}

	public static JSONObject put(JSONObject o, String key, Object v) {
		try {
			o.put(key, value(v));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** null becomes "", numbers and booleans their text, collections arrays; JSON values stay. */
	public static Object value(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof JSONObject || v instanceof JSONArray || v instanceof String) {
			return v;
		}
		if (v instanceof Collection) {
			JSONArray a = new JSONArray();
			for (Object e : (Collection<?>) v) {
				a.put(value(e));
			}
			return a;
		}
		if (v instanceof Map) {
			JSONObject o = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				put(o, String.valueOf(e.getKey()), e.getValue());
			}
			return o;
		}
		return String.valueOf(v);
	}
}
