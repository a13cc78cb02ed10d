package com.torveren.stubserver;

import org.json.JSONArray;

import java.time.LocalTime;
import java.util.Map;

/** A shop's menu and delivery times for buyers: shop.index, shop.ship_time (API.md B4, B5). */
final class ShopApi {
	/** Length of a delivery slot, minutes. */
	static final int SLOT = 30;

	private ShopApi() {
	}

	static void register(StubServer server) {
		server.route("shop.index", ShopApi::index);
		server.route("shop.ship_time", ShopApi::shipTime);
	}

	private static Shop shop(Request r) throws ApiException {
		Shop shop = r.state().shop(r.param("id"));
		if (shop == null) {
			throw new ApiException("店铺不存在");
		}
		return shop;
	}

	/**
	 * The categories that have goods on the shelf, each with those goods. The app needs at least one
	 * category, so a shop with nothing on the shelf gets the failure reply.
	 */
	static Object index(Request r) throws ApiException {
		Shop shop = shop(r);
		JSONArray out = new JSONArray();
		for (Map.Entry<String, String> cate : shop.cates.entrySet()) {
			JSONArray list = new JSONArray();
			for (Good g : shop.goodsOf(cate.getKey())) {
				if ("1".equals(g.status)) {
					list.put(Json.object("id", g.id, "cate_id", g.cate_id, "shop_id", g.shop_id, "title",
							g.displayTitle(), "price", g.price, "hits", g.hits, "likes", g.likes, "comments",
							g.comments, "rank", g.rank, "buy_count", g.buy_count, "buy_m_count", g.buy_m_count,
							"rating", g.rating, "store", g.store, "freeze", g.freeze, "f_key", g.f_key, "f_img",
							StubServer.imageUrl(g.img)));
				}
			}
			if (list.length() > 0) {
				out.put(Json.object("cate_id", cate.getKey(), "cate_name", cate.getValue(), "list", list));
			}
		}
		if (out.length() == 0) {
			throw new ApiException("本店暂无商品");
		}
		return out;
	}

	/**
	 * [{"t":"HH:mm-HH:mm"}]: the SLOT-minute slots of the shop's serving hours; while a range is open,
	 * only those starting from the next slot boundary on (today's rest of it).
	 */
	static Object shipTime(Request r) throws ApiException {
		Shop shop = shop(r);
		LocalTime now = LocalTime.now(r.clock());
		JSONArray out = new JSONArray();
		for (String range : shop.serving_time.split("[,;，]")) {
			String[] ends = range.trim().split("-");
			LocalTime start = ends.length == 2 ? Shop.parseTime(ends[0]) : null;
			LocalTime end = ends.length == 2 ? Shop.parseTime(ends[1]) : null;
			if (start == null || end == null) {
				continue;
			}
			int length = start.equals(end) ? 24 * 60 : minutesFrom(start, end);
			int elapsed = minutesFrom(start, now);
			int first = elapsed < length ? (elapsed + SLOT - 1) / SLOT : 0;
			for (int i = first; (i + 1) * SLOT <= length; i++) {
				LocalTime from = start.plusMinutes((long) i * SLOT);
				out.put(Json.object("t", from + "-" + from.plusMinutes(SLOT)));
			}
		}
		return out;
	}

	/** Minutes from a forward to b, past midnight if need be. */
	private static int minutesFrom(LocalTime a, LocalTime b) {
		return Math.floorMod(b.toSecondOfDay() / 60 - a.toSecondOfDay() / 60, 24 * 60);
	}
}
