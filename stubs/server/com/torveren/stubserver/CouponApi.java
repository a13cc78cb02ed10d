package com.torveren.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Coupons (API.md D): coupons.coupons_list, and coupons.coupons_add behind the claim URLs the server
 * issues on itself for the coupon kinds of data.json "coupons" (code, title, money, intro, days
 * valid from the claim; "given_to" lists users who hold one from the start). A user's coupon is
 * kept as {id, uid, code, title, money, intro, fetch_time, expiry_time, used}; an order marks it
 * used ("1").
 */
public final class CouponApi {
	private CouponApi() {
	}

	static void register(StubServer server) {
		server.route("coupons.coupons_list", CouponApi::list);
		server.route("coupons.coupons_add", CouponApi::claim);
		State state = server.state();
		LocalDate today = LocalDate.now(server.clock());
		JSONArray kinds = state.data.optJSONArray("coupons");
		for (int i = 0; kinds != null && i < kinds.length(); i++) {
			JSONArray holders = kinds.optJSONObject(i).optJSONArray("given_to");
			for (int j = 0; holders != null && j < holders.length(); j++) {
				give(state, state.userByName(holders.optString(j)), kinds.optJSONObject(i), today);
			}
		}
	}

	/** The URL that gives a coupon of this kind to whoever GETs it with their userkey (what its QR code holds). */
	public static String claimUrl(String code) {
		return StubServer.BASE_URL + "?method=coupons.coupons_add&code=" + code;
	}

	/** The user's unused coupons that have not expired, in the order they were claimed. */
	static Object list(Request r) throws ApiException {
		User user = r.requireUser();
		String today = LocalDate.now(r.clock()).toString();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : r.state().coupons.values()) {
			if (user.id.equals(c.optString("uid")) && "0".equals(c.optString("used"))
					&& today.compareTo(c.optString("expiry_time")) <= 0) {
				list.add(Json.object("id", c.optString("id"), "title", c.optString("title"), "fetch_time",
						c.optString("fetch_time"), "expiry_time", c.optString("expiry_time"), "money",
						c.optString("money"), "intro", c.optString("intro")));
			}
		}
		return list;
	}

	/** code=<kind>: gives the user one coupon of that kind, once. */
	static Object claim(Request r) throws ApiException {
		User user = r.requireUser();
		String code = r.param("code", "");
		JSONObject kind = null;
		JSONArray kinds = r.state().data.optJSONArray("coupons");
		for (int i = 0; kinds != null && i < kinds.length(); i++) {
			if (code.equals(kinds.optJSONObject(i).optString("code"))) {
				kind = kinds.optJSONObject(i);
			}
		}
		if (kind == null) {
			throw new ApiException("优惠券不存在");
		}
		for (JSONObject c : r.state().coupons.values()) {
			if (user.id.equals(c.optString("uid")) && code.equals(c.optString("code"))) {
				throw new ApiException("您已领取过该优惠券");
			}
		}
		give(r.state(), user, kind, LocalDate.now(r.clock()));
		return "领取成功";
	}

	private static void give(State state, User user, JSONObject kind, LocalDate today) {
		String id = String.valueOf(++state.couponIds);
		state.coupons.put(id, Json.object("id", id, "uid", user.id, "code", kind.optString("code"), "title",
				kind.optString("title"), "money", kind.optString("money"), "intro", kind.optString("intro"),
				"fetch_time", today, "expiry_time", today.plusDays(kind.optInt("days")), "used", "0"));
	}
}
