package com.torveren.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The read-only food and recipe catalogue: cookbook.* methods, from the data file's food_classes,
 * foods, cookbook_cates and recipes (foods name their sub-class by sc_key, recipes their
 * sub-category by sm_key and the foods they use by f_keys).
 */
final class CookbookApi {

	private CookbookApi() {
	}

	static void register(StubServer server) {
		server.route("cookbook.food_cate", CookbookApi::foodCate);
		server.route("cookbook.food_list", CookbookApi::foodList);
		server.route("cookbook.food_detail", CookbookApi::foodDetail);
		server.route("cookbook.cookbook_cate", CookbookApi::cookbookCate);
		server.route("cookbook.cookbook_list", CookbookApi::cookbookList);
		server.route("cookbook.cookbook_detail", CookbookApi::cookbookDetail);
	}

	/** cookbook.food_cate: the food classes, each with its sub-classes (sc_key, sc_name). */
	static Object foodCate(Request request) {
		JSONArray out = new JSONArray();
		for (JSONObject c : entries(request, "food_classes")) {
			out.put(Json.object("c_name", c.optString("c_name"), "c_img", StubServer.imageUrl(c.optString("c_img")),
					"list", c.optJSONArray("list")));
		}
		return out;
	}

	/** cookbook.food_list: the foods of sub-class sc_key; f_img is the first picture's URL. */
	static Object foodList(Request request) throws ApiException {
		String scKey = request.required("sc_key");
		JSONArray out = new JSONArray();
		for (JSONObject f : entries(request, "foods")) {
			if (scKey.equals(f.optString("sc_key"))) {
				JSONArray imgs = f.optJSONArray("imgs");
				out.put(Json.object("f_key", f.optString("f_key"), "f_name", f.optString("f_name"),
						"f_img", StubServer.imageUrl(imgs == null ? "" : imgs.optString(0)),
						"f_alias", f.optString("f_alias"), "f_desc", f.optString("f_desc"),
						"f_avoid", f.optString("f_avoid"), "f_suit", f.optString("f_suit")));
			}
		}
		return out;
	}

	/**
	 * cookbook.food_detail: one food by f_key (a shop's good also sends its id, which names the
	 * same food): its pictures as [{img}], effects, nutrition and suitable/avoided pairings.
	 */
	static Object foodDetail(Request request) throws ApiException {
		JSONObject f = find(request, "foods", "f_key", request.required("f_key"), "没有找到该食材");
		JSONArray imgs = new JSONArray();
		JSONArray names = f.optJSONArray("imgs");
		for (int i = 0; names != null && i < names.length(); i++) {
			imgs.put(Json.object("img", StubServer.imageUrl(names.optString(i))));
		}
		return Json.object("f_key", f.optString("f_key"), "f_name", f.optString("f_name"), "f_img", imgs,
				"f_alias", f.optString("f_alias"), "f_desc", f.optString("f_desc"),
				"f_avoid", f.optString("f_avoid"), "f_suit", f.optString("f_suit"),
				"effect", orEmpty(f.optJSONArray("effect")), "nutrition", orEmpty(f.optJSONArray("nutrition")),
				"restraint", Json.object("suit", orEmpty(f.optJSONArray("suit")), "avoid", orEmpty(f.optJSONArray("avoid"))));
	}

	/** cookbook.cookbook_cate: the recipe categories, each with its sub-categories (sm_key, sm_name). */
	static Object cookbookCate(Request request) {
		JSONArray out = new JSONArray();
		for (JSONObject c : entries(request, "cookbook_cates")) {
			out.put(Json.object("m_name", c.optString("m_name"), "m_img", StubServer.imageUrl(c.optString("m_img")),
					"list", c.optJSONArray("list")));
		}
		return out;
	}

	/**
	 * cookbook.cookbook_list: the recipes of sub-category sm_key, or those using food f_key;
	 * b_nutrition is the detail's nutrition lines joined into one string.
	 */
	static Object cookbookList(Request request) {
		String smKey = request.param("sm_key");
		String fKey = request.param("f_key");
		JSONArray out = new JSONArray();
		for (JSONObject b : entries(request, "recipes")) {
			JSONArray foods = b.optJSONArray("f_keys");
			boolean uses = fKey != null && foods != null && strings(foods).contains(fKey);
			if (uses || (smKey != null && smKey.equals(b.optString("sm_key")))) {
				JSONArray nutrition = b.optJSONArray("b_nutrition");
				out.put(Json.object("b_id", b.optString("b_id"), "b_title", b.optString("b_title"),
						"b_img", StubServer.imageUrl(b.optString("b_img")),
						"b_nutrition", nutrition == null ? "" : String.join("，", strings(nutrition))));
			}
		}
		return out;
	}

	/** cookbook.cookbook_detail: one recipe by b_id, each text section "" or [{d}]. */
	static Object cookbookDetail(Request request) throws ApiException {
		JSONObject b = find(request, "recipes", "b_id", request.required("b_id"), "没有找到该菜谱");
		JSONObject out = Json.object("b_id", b.optString("b_id"), "b_title", b.optString("b_title"),
				"b_img", StubServer.imageUrl(b.optString("b_img")));
		for (String section : new String[] { "b_tips", "b_nutrition", "b_food", "b_tag", "b_content" }) {
			JSONArray lines = new JSONArray();
			JSONArray texts = b.optJSONArray(section);
			for (int i = 0; texts != null && i < texts.length(); i++) {
				lines.put(Json.object("d", texts.optString(i)));
			}
			Json.put(out, section, orEmpty(lines));
		}
		return out;
	}

	private static List<JSONObject> entries(Request request, String key) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = request.state().data.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			out.add(a.optJSONObject(i));
		}
		return out;
	}

	private static JSONObject find(Request request, String key, String field, String value, String missing)
			throws ApiException {
		for (JSONObject e : entries(request, key)) {
			if (value.equals(e.optString(field))) {
				return e;
			}
		}
		throw new ApiException(missing);
	}

	private static List<String> strings(JSONArray a) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.optString(i));
		}
		return out;
	}

	/** The client reads "" as "none" for an empty section. */
	private static Object orEmpty(JSONArray a) {
		return a == null || a.length() == 0 ? "" : a;
	}
}
