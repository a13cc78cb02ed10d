package com.torveren.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Orders (API.md E, I): order.order_created; the buyer's order.order_list and order.order_detail; the
 * seller's store.order_list and store.order_detail (the orders of the shop the user owns);
 * store.order_action (confirm, finish, cancel); message.order. An order is kept in State.orders as {order_id, uid,
 * shop_id, shop_name, shop_logo, shop_phone, ship_name, ship_addr, ship_mobile, ship_tel, ship_time,
 * order_desc, items [{item_id, name, price, nums, amount, img}], cost_freight, coupons (the coupon's
 * title, fetch_time, expiry_time, money, intro; {"title":""} for none), total_amount (the goods),
 * final_amount (what the buyer pays: goods + fee - coupon, at least 0; the lists show it too), pay,
 * status, createtime}.
 */
final class OrderApi {
	static final String PENDING = "待接单";
	static final String DELIVERING = "配送中";
	static final String DONE = "已完成";
	static final String CANCELLED = "已取消";

	private OrderApi() {
	}

	static void register(StubServer server) {
		server.route("order.order_created", OrderApi::create);
		server.route("order.order_list", r -> list(r, false));
		server.route("store.order_list", r -> list(r, true));
		server.route("order.order_detail", r -> detail(r, false));
		server.route("store.order_detail", r -> detail(r, true));
		server.route("store.order_action", OrderApi::action);
		server.route("message.order", OrderApi::message);
	}

	/**
	 * order_carts: {"address":{"id"},"shop":{"id","ship_time","order_desc"},"coupon":{"coupons_id"},
	 * "items":[{"id","num"}]}. Prices come from the shop's menu; the same good twice counts once with
	 * the quantities added.
	 */
	static Object create(Request r) throws ApiException {
		User user = r.requireUser();
		State state = r.state();
		JSONObject cart;
		try {
			cart = new JSONObject(r.required("order_carts"));
		} catch (JSONException e) {
			throw new ApiException("订单格式错误");
		}
		JSONObject address = state.addresses.get(part(cart, "address").optString("id"));
		if (address == null || !user.id.equals(address.optString("uid"))) {
			throw new ApiException("请设置您的收货地址");
		}
		JSONObject shopPart = part(cart, "shop");
		Shop shop = state.shop(shopPart.optString("id"));
		if (shop == null) {
			throw new ApiException("店铺不存在");
		}
		Map<Good, Integer> nums = new LinkedHashMap<Good, Integer>();
		JSONArray items = cart.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			Good good = item == null ? null : shop.good(item.optString("id"));
			if (good == null || !"1".equals(good.status)) {
				throw new ApiException("商品已下架,请重新选购");
			}
			int num;
			try {
				num = Integer.parseInt(item.optString("num"));
			} catch (NumberFormatException e) {
				num = 0;
			}
			if (num <= 0) {
				throw new ApiException("商品数量不正确");
			}
			nums.put(good, nums.containsKey(good) ? nums.get(good) + num : num);
		}
		if (nums.isEmpty()) {
			throw new ApiException("购物车不能为空");
		}
		String couponId = part(cart, "coupon").optString("coupons_id");
		JSONObject coupon = couponId.isEmpty() ? null : state.coupons.get(couponId);
		if (!couponId.isEmpty() && (coupon == null || !user.id.equals(coupon.optString("uid"))
				|| !"0".equals(coupon.optString("used"))
				|| LocalDate.now(r.clock()).toString().compareTo(coupon.optString("expiry_time")) > 0)) {
			throw new ApiException("优惠券不可用");
		}

		JSONArray lines = new JSONArray();
		BigDecimal total = BigDecimal.ZERO;
		for (Map.Entry<Good, Integer> e : nums.entrySet()) {
			Good g = e.getKey();
			BigDecimal amount = money(g.price).multiply(BigDecimal.valueOf(e.getValue()));
			total = total.add(amount);
			lines.put(Json.object("item_id", g.id, "name", g.displayTitle(), "price", g.price, "nums", e.getValue(),
					"amount", text(amount), "img", StubServer.imageUrl(g.img)));
		}
		BigDecimal pay = total.add(money(shop.agent_fee)).subtract(coupon == null ? BigDecimal.ZERO
				: money(coupon.optString("money"))).max(BigDecimal.ZERO);
		JSONObject coupons = Json.object("title", "");
		if (coupon != null) {
			Json.put(coupon, "used", "1");
			coupons = Json.object("title", coupon.optString("title"), "fetch_time", coupon.optString("fetch_time"),
					"expiry_time", coupon.optString("expiry_time"), "money", coupon.optString("money"), "intro",
					coupon.optString("intro"));
		}
		LocalDateTime now = LocalDateTime.now(r.clock());
		String id = now.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++state.orderIds);
		state.orders.put(id, Json.object("order_id", id, "uid", user.id, "shop_id", shop.id, "shop_name",
				shop.shop_name, "shop_logo", StubServer.imageUrl(shop.logo), "shop_phone", shop.phone, "ship_name",
				address.optString("consignee"), "ship_addr", address.optString("address"), "ship_mobile",
				address.optString("mobile"), "ship_tel", address.optString("tel"), "ship_time",
				shopPart.optString("ship_time", "立即送出"), "order_desc", shopPart.optString("order_desc"), "items",
				lines, "cost_freight", shop.agent_fee, "coupons", coupons, "total_amount", text(total),
				"final_amount", text(pay), "pay", "货到付款", "status", PENDING, "createtime",
				now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
		state.orderEvents.add(Json.object("order_id", id, "uid", user.id, "new", "1"));
		return "下单成功";
	}

	/**
	 * The buyer's orders, or the orders of the seller's shop, newest first; status "active" keeps
	 * the pending ones, "confirm" the accepted ones. None is a failure reply ("暂无订单").
	 */
	static Object list(Request r, boolean seller) throws ApiException {
		User user = r.requireUser();
		Shop shop = seller ? StoreApi.myShop(r) : null;
		String status = r.param("status");
		String wanted = "active".equals(status) ? PENDING : "confirm".equals(status) ? DELIVERING : null;
		JSONArray rows = new JSONArray();
		for (JSONObject o : r.state().orderList()) {
			if ((seller ? shop.id.equals(o.optString("shop_id")) : user.id.equals(o.optString("uid")))
					&& (wanted == null || wanted.equals(o.optString("status")))) {
				JSONObject row = copy(o, "order_id", "shop_name", "shop_id", "createtime", "ship_name",
						"ship_addr", "ship_mobile", "ship_tel", "ship_time");
				// The list shows what the buyer pays, as the detail does.
				Json.put(row, "total_amount", o.optString("final_amount"));
				int num = 0;
				StringBuilder text = new StringBuilder("订单号:" + o.optString("order_id") + "\n下单时间:"
						+ o.optString("createtime") + "\n送达时间:" + o.optString("ship_time") + "\n收货人:"
						+ o.optString("ship_name") + "\n收货地址:" + o.optString("ship_addr") + "\n联系方式:"
						+ o.optString("ship_mobile") + "\n");
				JSONArray items = o.optJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.optJSONObject(i);
					num += Integer.parseInt(item.optString("nums"));
					text.append(item.optString("name")).append("  ×  ").append(item.optString("nums")).append(" , ");
				}
				text.append("合计:￥").append(o.optString("final_amount"));
				Json.put(row, "itemnum", num);
				Json.put(row, "tostr", text.toString());
				Json.put(row, "status", status(o, seller));
				rows.put(row);
			}
		}
		if (rows.length() == 0) {
			throw new ApiException("暂无订单");
		}
		JSONArray newestFirst = new JSONArray();
		for (int i = rows.length() - 1; i >= 0; i--) {
			newestFirst.put(rows.opt(i));
		}
		return Json.object("count", rows.length(), "page", "1", "data", newestFirst);
	}

	/** One order of the buyer, or of the seller's shop, with the actions its status allows the viewer. */
	static Object detail(Request r, boolean seller) throws ApiException {
		JSONObject o = order(r, seller);
		JSONObject order = copy(o, "order_id", "uid", "shop_name", "shop_id", "ship_name", "ship_time", "ship_addr",
				"ship_mobile", "createtime", "final_amount", "shop_logo", "shop_phone", "pay", "cost_freight",
				"order_desc");
		Json.put(order, "status", status(o, seller));
		Json.put(order, "user_pic", StubServer.imageUrl(r.state().users.get(o.optString("uid")).pic));
		JSONArray actions = new JSONArray();
		String status = o.optString("status");
		if (seller && PENDING.equals(status)) {
			actions.put(Json.object("order_msg", "接单", "order_act", "confirm"));
		}
		if (PENDING.equals(status)) {
			actions.put(Json.object("order_msg", "取消订单", "order_act", "cancel"));
		}
		if (seller && DELIVERING.equals(status)) {
			actions.put(Json.object("order_msg", "确认完成", "order_act", "finish"));
		}
		return Json.object("order", order, "items", o.optJSONArray("items"), "coupons", o.optJSONObject("coupons"),
				"action", actions);
	}

	/**
	 * order_act confirm (待接单 to 配送中) and finish (配送中 to 已完成) by the shop's owner; cancel (待接单
	 * to 已取消) by the owner or the buyer. Anything else is refused with the order's status.
	 */
	static Object action(Request r) throws ApiException {
		User user = r.requireUser();
		String id = r.required("order_id");
		JSONObject o = r.state().orders.get(id);
		Shop shop = o == null ? null : r.state().shop(o.optString("shop_id"));
		boolean seller = shop != null && user.id.equals(shop.owner);
		if (o == null || !seller && !user.id.equals(o.optString("uid"))) {
			throw new ApiException("订单不存在");
		}
		String act = r.required("order_act");
		String status = o.optString("status");
		String next = null;
		String done = null;
		if ("confirm".equals(act) && seller && PENDING.equals(status)) {
			next = DELIVERING;
			done = "接单成功";
		} else if ("finish".equals(act) && seller && DELIVERING.equals(status)) {
			next = DONE;
			done = "订单已完成";
		} else if ("cancel".equals(act) && PENDING.equals(status)) {
			next = CANCELLED;
			done = "订单已取消";
		}
		if (next == null) {
			throw new ApiException("订单" + status(o, seller) + ",不能"
					+ ("confirm".equals(act) ? "接单" : "finish".equals(act) ? "完成" : "取消"));
		}
		Json.put(o, "status", next);
		r.state().orderEvents.add(Json.object("order_id", id, "uid", user.id, "new", "0"));
		return done;
	}

	/**
	 * What changed for the user since the last poll: new orders of the user's shop (count = how
	 * many), else status changes others made to the user's orders (count "0"). Nothing is a failure
	 * reply.
	 */
	static Object message(Request r) throws ApiException {
		User user = r.requireUser();
		State state = r.state();
		Shop shop = state.shopOf(user);
		Integer seen = state.messagePolls.put(user.id, state.orderEvents.size());
		int news = 0;
		String changed = null;
		for (JSONObject e : state.orderEvents.subList(seen == null ? 0 : seen, state.orderEvents.size())) {
			JSONObject o = state.orders.get(e.optString("order_id"));
			if (shop != null && "1".equals(e.optString("new")) && shop.id.equals(o.optString("shop_id"))) {
				news++;
			} else if (shop == null && "0".equals(e.optString("new")) && user.id.equals(o.optString("uid"))
					&& !user.id.equals(e.optString("uid"))) {
				changed = "您的订单" + o.optString("order_id") + status(o, false);
			}
		}
		if (news > 0) {
			return Json.object("count", news, "msg", "您有" + news + "个新订单");
		}
		if (changed == null) {
			throw new ApiException("暂无新消息");
		}
		return Json.object("count", "0", "msg", changed);
	}

	private static JSONObject order(Request r, boolean seller) throws ApiException {
		User user = r.requireUser();
		JSONObject o = r.state().orders.get(r.required("order_id"));
		if (o == null || !(seller ? StoreApi.myShop(r).id.equals(o.optString("shop_id"))
				: user.id.equals(o.optString("uid")))) {
			throw new ApiException("订单不存在");
		}
		return o;
	}

	/** The status as the viewer's screens name it: the buyer's screens call an accepted order 已接单. */
	private static String status(JSONObject o, boolean seller) {
		String status = o.optString("status");
		return !seller && DELIVERING.equals(status) ? "已接单" : status;
	}

	private static JSONObject copy(JSONObject o, String... keys) {
		JSONObject c = new JSONObject();
		for (String k : keys) {
			Json.put(c, k, o.optString(k));
		}
		return c;
	}

	private static JSONObject part(JSONObject cart, String name) {
		JSONObject o = cart.optJSONObject(name);
		return o == null ? new JSONObject() : o;
	}

	/** A money string as a number; unreadable counts as 0. */
	private static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String text(BigDecimal d) {
		return d.stripTrailingZeros().toPlainString();
	}
}
