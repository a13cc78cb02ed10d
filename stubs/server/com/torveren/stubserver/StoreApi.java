package com.torveren.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The seller centre: store.* methods on the shop the request's user owns (its info, logo, menu
 * categories, goods and their pictures; goods added from the food catalogue), and apply.open.
 */
final class StoreApi {
	/** Pictures a good may have. */
	static final int MAX_PICS = 3;

	private StoreApi() {
	}

	static void register(StubServer server) {
		server.route("store.login", StoreApi::login);
		server.route("apply.open", StoreApi::applyOpen);
		server.route("store.info", StoreApi::info);
		server.route("store.info_edit", StoreApi::infoEdit);
		server.route("store.info_pic", StoreApi::infoPic);
		server.route("store.menu", StoreApi::menu);
		server.route("store.menu_edit", StoreApi::menuEdit);
		server.route("store.menu_detail", StoreApi::menuDetail);
		server.route("store.menu_addpic", StoreApi::menuAddpic);
		server.route("store.menu_delpic", StoreApi::menuDelpic);
		server.route("store.menu_delete", StoreApi::menuDelete);
		server.route("store.menu_catemanage", StoreApi::menuCatemanage);
		server.route("store.menu_cate", StoreApi::menuCate);
		server.route("store.food_cate", StoreApi::foodCate);
		server.route("store.food_list", StoreApi::foodList);
		server.route("store.shop_add", StoreApi::shopAdd);
	}

	/** The shop of the request's user; a failure reply when there is none. */
	static Shop myShop(Request r) throws ApiException {
		Shop shop = r.state().shopOf(r.requireUser());
		if (shop == null) {
			throw new ApiException("您还没有开店");
		}
		return shop;
	}

	private static Good myGood(Request r, String id) throws ApiException {
		Good good = myShop(r).good(id);
		if (good == null) {
			throw new ApiException("商品不存在");
		}
		return good;
	}

	static Object login(Request r) throws ApiException {
		return myShop(r).shop_name;
	}

	/** Records the application and, standing in for the review, opens the shop at once. */
	static Object applyOpen(Request r) throws ApiException {
		User user = r.requireUser();
		String name = r.required("name");
		String phone = r.required("phone");
		String address = r.required("address");
		State state = r.state();
		state.applications.add(Json.object("uid", user.id, "phone", phone, "address", address, "name", name));
		Shop shop = new Shop();
		shop.id = String.valueOf(state.shops.size() + 1);
		shop.owner = user.id;
		shop.shop_name = name + "的小店";
		shop.logo = "shop" + shop.id + "_logo.png";
		shop.address = address;
		shop.phone = phone;
		shop.mobile = phone;
		shop.serving_time = "08:00-20:00";
		shop.agent_fee = "0";
		shop.price = "0";
		state.shops.put(shop.id, shop);
		user.type = "shop";
		return "开店成功";
	}

	static Object info(Request r) throws ApiException {
		Shop s = myShop(r);
		return Json.object("id", s.id, "shop_name", s.shop_name, "logo", StubServer.imageUrl(s.logo),
				"site_name", s.site_name, "city", s.city, "address", s.address, "phone", s.phone, "mobile", s.mobile,
				"deliver_desc", s.deliver_desc, "serving_time", s.serving_time, "agent_fee", s.agent_fee,
				"description", s.description, "promotion_info", s.promotion_info);
	}

	static Object infoEdit(Request r) throws ApiException {
		Shop s = myShop(r);
		s.shop_name = r.required("shop_name");
		s.address = r.param("address", s.address);
		s.phone = r.param("phone", s.phone);
		s.deliver_desc = r.param("deliver_desc", s.deliver_desc);
		s.serving_time = r.param("serving_time", s.serving_time);
		s.agent_fee = r.param("agent_fee", s.agent_fee);
		s.description = r.param("description", s.description);
		s.promotion_info = r.param("promotion_info", s.promotion_info);
		return "保存成功";
	}

	private static byte[] upload(Request r) throws ApiException {
		byte[] image = r.files().get("file");
		if (image == null || image.length == 0) {
			throw new ApiException("请选择图片");
		}
		return image;
	}

	/** Multipart POST with the image in part "file": the shop's new logo; replies its URL. */
	static Object infoPic(Request r) throws ApiException {
		Shop s = myShop(r);
		String name = "shop" + s.id + "_logo_" + r.state().newId() + ".jpg";
		r.state().putImage(name, upload(r));
		s.logo = name;
		return StubServer.imageUrl(name);
	}

	/** Every category of the shop, each with its goods in any status. */
	static Object menu(Request r) throws ApiException {
		Shop s = myShop(r);
		JSONArray out = new JSONArray();
		for (Map.Entry<String, String> cate : s.cates.entrySet()) {
			JSONArray list = new JSONArray();
			for (Good g : s.goodsOf(cate.getKey())) {
				list.put(Json.object("id", g.id, "title", g.displayTitle(), "img", StubServer.imageUrl(g.img),
						"price", g.price, "market_price", g.market_price, "store", g.store, "intro", g.intro,
						"status", g.status));
			}
			out.put(Json.object("cate_id", cate.getKey(), "cate_name", cate.getValue(), "list", list));
		}
		return out;
	}

	/** The app sends the title without "(批)"; the wholesale flag stays as it is. */
	static Object menuEdit(Request r) throws ApiException {
		Good g = myGood(r, r.required("id"));
		g.title = r.param("title", g.title);
		g.price = r.required("price");
		g.market_price = r.param("market_price", g.market_price);
		g.store = r.param("store", g.store);
		g.intro = r.param("intro", g.intro);
		g.status = r.param("status", g.status);
		return "保存成功";
	}

	static Object menuDetail(Request r) throws ApiException {
		JSONArray imgs = new JSONArray();
		for (Map.Entry<String, String> pic : myGood(r, r.required("id")).pics.entrySet()) {
			imgs.put(Json.object("id", pic.getKey(), "url", StubServer.imageUrl(pic.getValue())));
		}
		return Json.object("imgs", imgs);
	}

	/** Multipart POST: the good's id in field "id", the image in part "file". */
	static Object menuAddpic(Request r) throws ApiException {
		Good g = myGood(r, r.required("id"));
		if (g.pics.size() >= MAX_PICS) {
			throw new ApiException("最多只能上传3张图片");
		}
		String picId = r.state().newId();
		String name = "good" + g.id + "_" + picId + ".jpg";
		r.state().putImage(name, upload(r));
		g.pics.put(picId, name);
		return Json.object("id", picId, "pic", StubServer.imageUrl(name));
	}

	static Object menuDelpic(Request r) throws ApiException {
		String picId = r.required("pic_id");
		for (Good g : myShop(r).goods) {
			if (g.pics.remove(picId) != null) {
				return "删除成功";
			}
		}
		throw new ApiException("图片不存在");
	}

	static Object menuDelete(Request r) throws ApiException {
		Good g = myGood(r, r.required("id"));
		myShop(r).goods.remove(g);
		return "删除成功";
	}

	/** type add (name; an id sent along is ignored), edit (id, name) or delete (id, with its goods). */
	static Object menuCatemanage(Request r) throws ApiException {
		Shop s = myShop(r);
		String type = r.required("type");
		if (type.equals("add")) {
			s.cates.put(r.state().newId(), r.required("name"));
			return "添加成功";
		}
		String id = r.required("id");
		if (!s.cates.containsKey(id)) {
			throw new ApiException("分类不存在");
		}
		if (type.equals("edit")) {
			s.cates.put(id, r.required("name"));
			return "修改成功";
		}
		if (type.equals("delete")) {
			s.cates.remove(id);
			s.goods.removeAll(s.goodsOf(id));
			return "删除成功";
		}
		throw new ApiException("不支持的操作");
	}

	static Object menuCate(Request r) throws ApiException {
		JSONArray out = new JSONArray();
		for (Map.Entry<String, String> cate : myShop(r).cates.entrySet()) {
			out.put(Json.object("id", cate.getKey(), "name", cate.getValue()));
		}
		return out;
	}

	/** The food catalogue's sub-classes, flat. */
	static Object foodCate(Request r) throws ApiException {
		myShop(r);
		JSONArray out = new JSONArray();
		JSONArray classes = r.state().data.optJSONArray("food_classes");
		for (int i = 0; classes != null && i < classes.length(); i++) {
			JSONArray subs = classes.optJSONObject(i).optJSONArray("list");
			for (int j = 0; subs != null && j < subs.length(); j++) {
				JSONObject sub = subs.optJSONObject(j);
				out.put(Json.object("sc_name", sub.optString("sc_name"), "sc_key", sub.optString("sc_key")));
			}
		}
		return out;
	}

	static Object foodList(Request r) throws ApiException {
		myShop(r);
		String scKey = r.required("sc_key");
		JSONArray out = new JSONArray();
		JSONArray foods = r.state().data.optJSONArray("foods");
		for (int i = 0; foods != null && i < foods.length(); i++) {
			JSONObject f = foods.optJSONObject(i);
			if (scKey.equals(f.optString("sc_key"))) {
				out.put(Json.object("f_key", f.optString("f_key"), "f_name", f.optString("f_name")));
			}
		}
		return out;
	}

	/** A new good, off the shelf, named and pictured after the catalogue food. */
	static Object shopAdd(Request r) throws ApiException {
		Shop s = myShop(r);
		String cateId = r.required("cate_id");
		if (!s.cates.containsKey(cateId)) {
			throw new ApiException("分类不存在");
		}
		String fKey = r.required("f_key");
		JSONArray foods = r.state().data.optJSONArray("foods");
		for (int i = 0; foods != null && i < foods.length(); i++) {
			JSONObject f = foods.optJSONObject(i);
			if (fKey.equals(f.optString("f_key"))) {
				Good g = new Good();
				g.id = r.state().newId();
				g.cate_id = cateId;
				g.shop_id = s.id;
				g.title = f.optString("f_name");
				g.wholesale = !"0".equals(r.param("wholesale"));
				g.f_key = fKey;
				JSONArray imgs = f.optJSONArray("imgs");
				g.img = imgs == null ? "" : imgs.optString(0);
				s.goods.add(g);
				return "添加成功";
			}
		}
		throw new ApiException("没有找到该食材");
	}
}
