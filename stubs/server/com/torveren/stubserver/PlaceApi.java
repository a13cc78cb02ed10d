package com.torveren.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** Shop finding (buyer side): place.* methods. */
final class PlaceApi {
	static final String OPEN = "营业中";
	static final String REST = "休息中";
	/** Shops farther than this (metres) from the buyer's position are not nearby. */
	static final double NEARBY = 20000;

	private PlaceApi() {
	}

	static void register(StubServer server) {
		server.route("place.search", PlaceApi::search);
		server.route("place.search_place", PlaceApi::searchPlace);
		server.route("place.detail", PlaceApi::detail);
	}

	/**
	 * place.search: {"open":[...],"rest":[...]}. A shop is open when its serving_time contains the
	 * server clock's time. When lng/lat are both numbers only shops within NEARBY are listed, each
	 * group nearest first.
	 */
	static Object search(Request request) {
		State state = request.state();
		User user = request.user();
		LocalTime now = LocalTime.now(request.clock());
		List<Shop> shops = state.shopList();
		final Double lng = request.number("lng");
		final Double lat = request.number("lat");
		if (lng != null && lat != null) {
			for (Iterator<Shop> it = shops.iterator(); it.hasNext();) {
				if (it.next().distanceTo(lng, lat) > NEARBY) {
					it.remove();
				}
			}
			// Stable sort; shops without a position go last (NaN compares greatest).
			Collections.sort(shops, new Comparator<Shop>() {
				@Override
				public int compare(Shop a, Shop b) {
					return Double.compare(a.distanceTo(lng, lat), b.distanceTo(lng, lat));
				}
			});
		}
		JSONArray open = new JSONArray();
		JSONArray rest = new JSONArray();
		for (Shop shop : shops) {
			boolean isOpen = shop.isOpenAt(now);
			JSONObject item = Json.object(
					"id", shop.id,
					"shop_name", shop.shop_name,
					"logo", StubServer.imageUrl(shop.logo),
					"site_name", shop.site_name,
					"cate_id", shop.cate_id,
					"cate_txt", shop.cate_txt,
					"price", shop.price,
					"opt", isOpen ? OPEN : REST,
					"agent_fee", shop.agent_fee);
			if (isOpen) {
				Json.put(item, "like", state.isFavourite(user, shop.id) ? "1" : "0");
				open.put(item);
			} else {
				rest.put(item);
			}
		}
		return Json.object("open", open, "rest", rest);
	}

	/**
	 * place.search_place: [{"name","lng","lat"}] of data.json's places whose name contains the
	 * keyword (every place for an empty one), nearest first when lng/lat are both numbers; the
	 * failure reply when none does.
	 */
	static Object searchPlace(Request request) throws ApiException {
		String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
		JSONArray places = request.state().data().optJSONArray("places");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; places != null && i < places.length(); i++) {
			if (places.optJSONObject(i).optString("name").contains(keyword)) {
				found.add(places.optJSONObject(i));
			}
		}
		if (found.isEmpty()) {
			throw new ApiException("没有找到");
		}
		final Double lng = request.number("lng");
		final Double lat = request.number("lat");
		if (lng != null && lat != null) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					// A place's distance is measured as a shop's at the same position.
					return Double.compare(Shop.fromJson(a).distanceTo(lng, lat), Shop.fromJson(b).distanceTo(lng, lat));
				}
			});
		}
		return new JSONArray(found);
	}

	/** place.detail: the shop's details; pics is "" when it has none, else [{"img"}]. */
	static Object detail(Request request) throws ApiException {
		Shop shop = request.state().shop(request.param("id"));
		if (shop == null) {
			throw new ApiException("店铺不存在");
		}
		JSONArray pics = new JSONArray();
		for (String pic : shop.pics) {
			pics.put(Json.object("img", StubServer.imageUrl(pic)));
		}
		return Json.object("id", shop.id, "shop_name", shop.shop_name, "logo", StubServer.imageUrl(shop.logo),
				"site_name", shop.site_name, "cate_txt", shop.cate_txt, "price", shop.price, "agent_fee",
				shop.agent_fee, "serving_time", shop.serving_time, "phone", shop.phone, "mobile", shop.mobile,
				"city", shop.city, "address", shop.address, "description", shop.description, "promotion_info",
				shop.promotion_info, "pics", pics.length() == 0 ? "" : pics);
	}
}
