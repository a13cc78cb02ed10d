package com.torveren.stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivery addresses: order.consignee_* (API.md C). Each address is kept as the JSON the app reads
 * (id, uid, consignee, address, zip, mobile, tel, if_default); every call answers with the user's
 * whole list, the default first, since the app caches that reply and takes its first entry as the
 * default.
 */
final class AddressApi {
	private AddressApi() {
	}

	static void register(StubServer server) {
		server.route("order.consignee_addresslist", AddressApi::list);
		server.route("order.consignee_address", AddressApi::modify);
		server.route("order.consignee_save", AddressApi::setDefault);
		server.route("order.consignee_delete", AddressApi::delete);
	}

	/** The user's addresses, the default first, the others in the order they were added. */
	static Object list(Request r) throws ApiException {
		User user = r.requireUser();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : r.state().addresses.values()) {
			if (user.id.equals(a.optString("uid"))) {
				list.add("1".equals(a.optString("if_default")) ? 0 : list.size(), a);
			}
		}
		return list;
	}

	/** type=add or type=edit (with id): consignee, address, mobile, tel. The first address is the default. */
	static Object modify(Request r) throws ApiException {
		User user = r.requireUser();
		String mobile = r.param("mobile", "");
		if (!mobile.matches("1[3-9]\\d{9}")) {
			throw new ApiException("手机格式不正确");
		}
		JSONObject a;
		if ("edit".equals(r.param("type"))) {
			a = own(r, user);
		} else if ("add".equals(r.param("type"))) {
			String id = String.valueOf(++r.state().addressIds);
			boolean first = ((List<?>) list(r)).isEmpty();
			a = Json.object("id", id, "uid", user.id, "zip", "", "if_default", first ? "1" : "0");
			r.state().addresses.put(id, a);
		} else {
			throw new ApiException("缺少参数:type");
		}
		for (String key : new String[] { "consignee", "address", "mobile", "tel" }) {
			Json.put(a, key, r.param(key, ""));
		}
		return list(r);
	}

	static Object setDefault(Request r) throws ApiException {
		User user = r.requireUser();
		JSONObject chosen = own(r, user);
		for (Object a : (List<?>) list(r)) {
			Json.put((JSONObject) a, "if_default", a == chosen ? "1" : "0");
		}
		return list(r);
	}

	/** Deleting the default makes the earliest remaining address the default. */
	static Object delete(Request r) throws ApiException {
		User user = r.requireUser();
		JSONObject gone = r.state().addresses.remove(own(r, user).optString("id"));
		List<?> rest = (List<?>) list(r);
		if ("1".equals(gone.optString("if_default")) && !rest.isEmpty()) {
			Json.put((JSONObject) rest.get(0), "if_default", "1");
		}
		return rest;
	}

	private static JSONObject own(Request r, User user) throws ApiException {
		JSONObject a = r.state().addresses.get(r.param("id", ""));
		if (a == null || !user.id.equals(a.optString("uid"))) {
			throw new ApiException("地址不存在");
		}
		return a;
	}
}
