package com.torveren.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A shop, as loaded from data.json. All fields are the strings the app reads. */
public final class Shop {
	public String id = "";
	public String shop_name = "";
	/** Image name (served under /img/) or absolute URL. */
	public String logo = "";
	public String site_name = "";
	public String city = "";
	public String address = "";
	public String phone = "";
	public String mobile = "";
	public String deliver_desc = "";
	/** "HH:mm-HH:mm"; an end before the start runs past midnight. */
	public String serving_time = "";
	public String agent_fee = "";
	public String description = "";
	public String promotion_info = "";
	/** The minimum order amount. */
	public String price = "";
	public String cate_id = "";
	/** Comma-separated labels. */
	public String cate_txt = "";
	/** Image names or absolute URLs. */
	public final List<String> pics = new ArrayList<String>();
	public String lng = "";
	public String lat = "";
	/** The id of the user who owns the shop (the seller), "" for none. */
	public String owner = "";
	/** Menu categories: id to name, in menu order. */
	public final Map<String, String> cates = new LinkedHashMap<String, String>();
	/** The goods of all categories, in menu order. */
	public final List<Good> goods = new ArrayList<Good>();

	static Shop fromJson(JSONObject o) {
		Shop s = new Shop();
		s.id = o.optString("id");
		s.shop_name = o.optString("shop_name");
		s.logo = o.optString("logo");
		s.site_name = o.optString("site_name");
		s.city = o.optString("city");
		s.address = o.optString("address");
		s.phone = o.optString("phone");
		s.mobile = o.optString("mobile");
		s.deliver_desc = o.optString("deliver_desc");
		s.serving_time = o.optString("serving_time");
		s.agent_fee = o.optString("agent_fee");
		s.description = o.optString("description");
		s.promotion_info = o.optString("promotion_info");
		s.price = o.optString("price");
		s.cate_id = o.optString("cate_id");
		s.cate_txt = o.optString("cate_txt");
		JSONArray pics = o.optJSONArray("pics");
		for (int i = 0; pics != null && i < pics.length(); i++) {
			s.pics.add(pics.optString(i));
		}
		s.lng = o.optString("lng");
		s.lat = o.optString("lat");
		s.owner = o.optString("owner");
		JSONArray cates = o.optJSONArray("cates");
		for (int i = 0; cates != null && i < cates.length(); i++) {
			JSONObject cate = cates.optJSONObject(i);
			s.cates.put(cate.optString("id"), cate.optString("name"));
			JSONArray goods = cate.optJSONArray("goods");
			for (int j = 0; goods != null && j < goods.length(); j++) {
				s.goods.add(Good.fromJson(goods.optJSONObject(j), s.id, cate.optString("id")));
			}
		}
		return s;
	}

	/** The goods of a category, in menu order. */
	public List<Good> goodsOf(String cateId) {
		List<Good> out = new ArrayList<Good>();
		for (Good g : goods) {
			if (g.cate_id.equals(cateId)) {
				out.add(g);
			}
		}
		return out;
	}

	public Good good(String id) {
		for (Good g : goods) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		return null;
	}

	/** Whether serving_time contains the time (start inclusive, end exclusive; wraps past midnight). */
	public boolean isOpenAt(LocalTime time) {
		for (String range : serving_time.split("[,;，]")) {
			String[] ends = range.trim().split("-");
			if (ends.length != 2) {
				continue;
			}
			LocalTime start = parseTime(ends[0]);
			LocalTime end = parseTime(ends[1]);
			if (start == null || end == null) {
				continue;
			}
			boolean open;
			if (start.equals(end)) {
				open = true;
			} else if (start.isBefore(end)) {
				open = !time.isBefore(start) && time.isBefore(end);
			} else {
				open = !time.isBefore(start) || time.isBefore(end);
			}
			if (open) {
				return true;
			}
		}
		return false;
	}

	/** "H:mm" or "HH:mm"; "24:00" counts as midnight. Null when unreadable. */
	static LocalTime parseTime(String text) {
		String[] hm = text.trim().split(":");
		if (hm.length != 2) {
			return null;
		}
		try {
			int h = Integer.parseInt(hm[0].trim());
			int m = Integer.parseInt(hm[1].trim());
			if (h == 24 && m == 0) {
				return LocalTime.MIDNIGHT;
			}
			return LocalTime.of(h, m);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Great-circle distance in metres from the point to the shop, NaN when the shop has no position. */
	public double distanceTo(double fromLng, double fromLat) {
		double lng2;
		double lat2;
		try {
			lng2 = Double.parseDouble(lng);
			lat2 = Double.parseDouble(lat);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
		double p1 = Math.toRadians(fromLat);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - fromLng);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}
}
