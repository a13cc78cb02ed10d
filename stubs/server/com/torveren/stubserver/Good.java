package com.torveren.stubserver;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A good on a shop's menu. All fields are the strings the app reads. */
public final class Good {
	public String id = "";
	public String cate_id = "";
	public String shop_id = "";
	/** The bare title; wholesale goods are shown with the "(批)" prefix (displayTitle). */
	public String title = "";
	public boolean wholesale;
	/** The catalogue food it was made from, "" for none. */
	public String f_key = "";
	/** Image name (served under /img/) or absolute URL. */
	public String img = "";
	public String price = "0";
	public String market_price = "0";
	/** Stock. */
	public String store = "0";
	public String intro = "";
	/** "1" on the shelf, "0" off. */
	public String status = "0";
	public String hits = "0";
	public String likes = "0";
	public String comments = "0";
	public String rank = "0";
	public String buy_count = "0";
	public String buy_m_count = "0";
	public String rating = "0";
	public String freeze = "0";
	/** The seller's pictures: picture id to image name, in upload order. */
	public final Map<String, String> pics = new LinkedHashMap<String, String>();

	static Good fromJson(JSONObject o, String shopId, String cateId) {
		Good g = new Good();
		g.id = o.optString("id");
		g.cate_id = cateId;
		g.shop_id = shopId;
		g.title = o.optString("title");
		g.wholesale = "1".equals(o.optString("wholesale"));
		g.f_key = o.optString("f_key");
		g.img = o.optString("img");
		g.price = o.optString("price", g.price);
		g.market_price = o.optString("market_price", g.market_price);
		g.store = o.optString("store", g.store);
		g.intro = o.optString("intro");
		g.status = o.optString("status", g.status);
		return g;
	}

	/** The title as the app shows it: "(批)" before a wholesale good's title. */
	public String displayTitle() {
		return wholesale ? "(批)" + title : title;
	}
}
