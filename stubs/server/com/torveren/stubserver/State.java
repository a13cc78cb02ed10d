package com.torveren.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's in-memory state, shared by all areas. Handlers run holding this object's lock
 * (they may use the fields directly); code outside a handler, such as a test preparing a case, uses
 * the synchronized methods.
 */
public final class State {
	static final String DATA_RESOURCE = "/com/torveren/stubserver/data.json";

	/** The parsed data file, for seed data an area reads as it is. */
	final JSONObject data;
	/** Users by id, in creation order. */
	final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Sessions: userkey to user id. */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** Favourite (collected) shops: user id to shop ids. */
	final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();
	/** Shops by id, in data-file order. */
	final Map<String, Shop> shops = new LinkedHashMap<String, Shop>();
	/** Stored images (uploads, generated codes) by name, served under /img/ before any placeholder. */
	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** SMS codes sent, by "register:phone" (user.captcha) and "reset:phone" (user.getcode). */
	final Map<String, String> codes = new HashMap<String, String>();
	/** Delivery addresses by id, as AddressApi replies them (each names its user in "uid"). */
	final Map<String, JSONObject> addresses = new LinkedHashMap<String, JSONObject>();
	/** Users' coupons by id, in the order they were given (see CouponApi). */
	final Map<String, JSONObject> coupons = new LinkedHashMap<String, JSONObject>();
	int addressIds;
	int couponIds;
	/** Wholesale QR codes: code to the id of the user it relates to (one per user). */
	final Map<String, String> relateCodes = new HashMap<String, String>();
	/** Wholesale relations: (buyer user id, shop id) pairs. */
	final Set<List<String>> relations = new LinkedHashSet<List<String>>();
	/** Shop applications (apply.open): user id, phone, address, name. */
	final List<JSONObject> applications = new ArrayList<JSONObject>();
	/** Orders by order_id, in the order they were placed (see OrderApi for their shape). */
	final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	int orderIds;
	/** New orders ({order_id, uid, new "1"}) and status changes (new "0", uid the user who acted), oldest first. */
	final List<JSONObject> orderEvents = new ArrayList<JSONObject>();
	/** message.order: user id to the number of orderEvents the user has been told of. */
	final Map<String, Integer> messagePolls = new HashMap<String, Integer>();
	private int nextUserId = 1;
	/** Ids of categories, goods and pictures made at run time (seeded ones are below). */
	private int nextId = 10000;

	State(JSONObject data) {
		this.data = data;
		JSONArray list = data.optJSONArray("shops");
		for (int i = 0; list != null && i < list.length(); i++) {
			Shop shop = Shop.fromJson(list.optJSONObject(i));
			shops.put(shop.id, shop);
		}
		list = data.optJSONArray("users");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			User user = addUser(o.optString("username"), o.optString("password"), o.optString("type", null));
			user.intro = o.optString("intro");
			user.gender = o.optString("gender", user.gender);
			user.pic = o.optString("pic");
		}
	}

	/** Fresh state from data.json on the class path. */
	static State load() {
		InputStream in = State.class.getResourceAsStream(DATA_RESOURCE);
		if (in == null) {
			throw new IllegalStateException("missing " + DATA_RESOURCE);
		}
		try {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				return new State(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + DATA_RESOURCE, e);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException("bad " + DATA_RESOURCE, e);
		}
	}

	public synchronized JSONObject data() {
		return data;
	}

	/** Creates a user with the next id. */
	public synchronized User addUser(String username, String password, String type) {
		User user = new User(String.valueOf(nextUserId++), username, password);
		if (type != null) {
			user.type = type;
		}
		users.put(user.id, user);
		return user;
	}

	public synchronized User user(String id) {
		return id == null ? null : users.get(id);
	}

	public synchronized User userByName(String username) {
		for (User user : users.values()) {
			if (user.username.equals(username)) {
				return user;
			}
		}
		return null;
	}

	/** The user a userkey is bound to, or null. */
	public synchronized User userForKey(String userkey) {
		return userkey == null ? null : user(sessions.get(userkey));
	}

	public synchronized void bind(String userkey, User user) {
		sessions.put(userkey, user.id);
	}

	public synchronized void unbind(String userkey) {
		sessions.remove(userkey);
	}

	/** The SMS code last sent to a phone for kind "register" or "reset" and not yet used, or null. */
	public synchronized String code(String kind, String phone) {
		return codes.get(kind + ":" + phone);
	}

	public synchronized Shop shop(String id) {
		return id == null ? null : shops.get(id);
	}

	/** The shops in data-file order. */
	public synchronized List<Shop> shopList() {
		return new ArrayList<Shop>(shops.values());
	}

	public synchronized boolean isFavourite(User user, String shopId) {
		if (user == null) {
			return false;
		}
		Set<String> ids = favourites.get(user.id);
		return ids != null && ids.contains(shopId);
	}

	public synchronized void addFavourite(User user, String shopId) {
		Set<String> ids = favourites.get(user.id);
		if (ids == null) {
			ids = new LinkedHashSet<String>();
			favourites.put(user.id, ids);
		}
		ids.add(shopId);
	}

	public synchronized void removeFavourite(User user, String shopId) {
		Set<String> ids = favourites.get(user.id);
		if (ids != null) {
			ids.remove(shopId);
		}
	}

	/** A stored image's PNG bytes, or null. */
	public synchronized byte[] image(String name) {
		return images.get(name);
	}

	public synchronized void putImage(String name, byte[] png) {
		images.put(name, png);
	}

	/** The shop the user owns, or null. */
	public synchronized Shop shopOf(User user) {
		for (Shop shop : shops.values()) {
			if (user != null && user.id.equals(shop.owner)) {
				return shop;
			}
		}
		return null;
	}

	/** Whether the buyer and the shop are related (wholesale). */
	public synchronized boolean related(String buyerId, String shopId) {
		return relations.contains(java.util.Arrays.asList(buyerId, shopId));
	}

	/** The URL the user's wholesale QR code holds: wholesale.relate_action with the user's code, made once. */
	public synchronized String relateUrl(User user) {
		String code = null;
		for (Map.Entry<String, String> e : relateCodes.entrySet()) {
			if (e.getValue().equals(user.id)) {
				code = e.getKey();
			}
		}
		if (code == null) {
			code = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			relateCodes.put(code, user.id);
		}
		return StubServer.BASE_URL + "?method=wholesale.relate_action&code=" + code;
	}

	/** The orders placed, oldest first. */
	public synchronized List<JSONObject> orderList() {
		return new ArrayList<JSONObject>(orders.values());
	}

	/** A user's coupon by id (as CouponApi keeps it), or null. */
	public synchronized JSONObject coupon(String id) {
		return coupons.get(id);
	}

	/** A new id for a category, good or picture. */
	synchronized String newId() {
		return String.valueOf(nextId++);
	}
}
