/*
 * Serves the favourite-shop calls, each of which first requires a signed-in user; list reads that
 * user's set of shop ids from the shared State and builds one JSON row per shop, while like and
 * unlike resolve the id parameter through shop() before asking State to add or remove it.
 */
package com.torveren.stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Favourite shops: shop.shop_list, shop.shop_like, shop.shop_unlike (API.md B6-B8). */
final class FavouriteApi {
	private FavouriteApi() {
	}

	static void register(StubServer server) {
		server.route("shop.shop_list", FavouriteApi::list);
		server.route("shop.shop_like", FavouriteApi::like);
		server.route("shop.shop_unlike", FavouriteApi::unlike);
	}

	/** The user's favourite shops in the order they were added. */
	static Object list(Request r) throws ApiException {
		User user = r.requireUser();
		Set<String> ids = r.state().favourites.get(user.id);
		List<JSONObject> list = new ArrayList<JSONObject>();
		// A user with no entry in favourites gets an empty list here, not a failure reply.
		for (String id : ids == null ? Collections.<String>emptySet() : ids) {
			Shop shop = r.state().shop(id);
			list.add(Json.object("id", shop.id, "logo", StubServer.imageUrl(shop.logo), "shop_name", shop.shop_name,
					"site_name", shop.site_name, "mobile", shop.mobile, "serving_time", shop.serving_time));
		}
		return list;
	}

	static Object like(Request r) throws ApiException {
		r.state().addFavourite(r.requireUser(), shop(r).id);
		return "收藏成功";
	}

	static Object unlike(Request r) throws ApiException {
		r.state().removeFavourite(r.requireUser(), shop(r).id);
		return "已取消收藏";
	}

	private static Shop shop(Request r) throws ApiException {
		Shop shop = r.state().shop(r.param("id"));
		// An unknown id fails here, before State is touched, so neither like nor unlike records
		// anything for it.
		if (shop == null) {
			throw new ApiException("店铺不存在");
		}
		return shop;
	}
}
