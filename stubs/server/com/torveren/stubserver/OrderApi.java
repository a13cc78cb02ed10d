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
 * Orders (API.md E): order.order_created. An order is kept in State.orders as {order_id, uid,
 * shop_id, shop_name, shop_logo, shop_phone, ship_name, ship_addr, ship_mobile, ship_tel, ship_time,
 * order_desc, items [{item_id, name, price, nums, amount, img}], cost_freight, coupons (the coupon's
 * title, fetch_time, expiry_time, money, intro; {"title":""} for none), total_amount (the goods),
 * final_amount (what the buyer pays: goods + fee - coupon, at least 0), pay, status, createtime}.
 */
final class OrderApi {
	static final String PENDING = "待接单";

	private OrderApi() {
	}

	static void register(StubServer server) {
		server.route("order.order_created", OrderApi::create);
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
		return "下单成功";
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
