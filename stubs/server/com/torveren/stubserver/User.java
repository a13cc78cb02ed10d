package com.torveren.stubserver;

/** A user account of the stub server. All fields are the strings the app reads. */
public final class User {
	public final String id;
	/** The phone number the user logs in with. */
	public String username;
	public String password;
	/** The nickname. */
	public String intro = "";
	public String email = "";
	/** "0" female, anything else male. */
	public String gender = "1";
	public String byear = "";
	public String bmonth = "";
	public String bday = "";
	/** "user" (buyer) or "shop" (seller). */
	public String type = "user";
	/** Image name or absolute URL of the avatar, "" for none. */
	public String pic = "";

	public User(String id, String username, String password) {
		this.id = id;
		this.username = username;
		this.password = password;
	}
}
