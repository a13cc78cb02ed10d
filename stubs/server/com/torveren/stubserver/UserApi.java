package com.torveren.stubserver;

import org.json.JSONObject;

import java.util.Random;

/** Accounts: user.* methods (register with an SMS code, log in and out, reset, profile, avatar). */
final class UserApi {
	static final String REGISTER = "register";
	static final String RESET = "reset";
	private static final Random RANDOM = new Random();

	private UserApi() {
	}

	static void register(StubServer server) {
		server.route("user.login", UserApi::login);
		server.route("user.captcha", UserApi::captcha);
		server.route("user.register", UserApi::register);
		server.route("user.getcode", UserApi::getcode);
		server.route("user.reset", UserApi::reset);
		server.route("user.logout", UserApi::logout);
		server.route("user.save_userinfo", UserApi::saveUserinfo);
		server.route("user.upload_image", UserApi::uploadImage);
	}

	/** The profile login and register return. */
	static JSONObject profile(User user) {
		return Json.object("id", user.id, "username", user.username, "intro", user.intro, "email", user.email,
				"gender", user.gender, "byear", user.byear, "bmonth", user.bmonth, "bday", user.bday,
				"type", user.type, "pic", StubServer.imageUrl(user.pic));
	}

	static Object login(Request r) throws ApiException {
		User user = r.state().userByName(r.param("username", ""));
		if (user == null || !user.password.equals(r.param("password"))) {
			throw new ApiException("用户名或密码错误");
		}
		r.state().bind(r.param("userkey"), user);
		return profile(user);
	}

	/** The SMS stand-in: keeps a new code for the phone and prints it on the console. */
	private static String sendCode(Request r, String kind, String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		r.state().codes.put(kind + ":" + phone, code);
		StubServer.log("SMS to " + phone + ": 验证码 " + code);
		return "验证码已发送,请查收短信";
	}

	private static void checkCode(Request r, String kind, String phone) throws ApiException {
		String code = r.state().codes.get(kind + ":" + phone);
		if (code == null || !code.equals(r.param("captcha"))) {
			throw new ApiException("验证码错误");
		}
		r.state().codes.remove(kind + ":" + phone);
	}

	static Object captcha(Request r) throws ApiException {
		String phone = r.required("username");
		if (r.state().userByName(phone) != null) {
			throw new ApiException("该手机号已注册");
		}
		return sendCode(r, REGISTER, phone);
	}

	static Object register(Request r) throws ApiException {
		String phone = r.required("username");
		String password = r.required("password");
		if (r.state().userByName(phone) != null) {
			throw new ApiException("该手机号已注册");
		}
		checkCode(r, REGISTER, phone);
		User user = r.state().addUser(phone, password, "user");
		r.state().bind(r.param("userkey"), user);
		return profile(user);
	}

	static Object getcode(Request r) throws ApiException {
		String phone = r.required("username");
		if (r.state().userByName(phone) == null) {
			throw new ApiException("该手机号未注册");
		}
		return sendCode(r, RESET, phone);
	}

	static Object reset(Request r) throws ApiException {
		String phone = r.required("username");
		String password = r.required("password");
		User user = r.state().userByName(phone);
		if (user == null) {
			throw new ApiException("该手机号未注册");
		}
		checkCode(r, RESET, phone);
		user.password = password;
		return "密码已重置,请登录";
	}

	static Object logout(Request r) {
		r.state().unbind(r.param("userkey"));
		return "退出成功";
	}

	static Object saveUserinfo(Request r) throws ApiException {
		User user = r.requireUser();
		String intro = r.param("intro", "").trim();
		if (intro.isEmpty()) {
			throw new ApiException("昵称不能为空");
		}
		user.intro = intro;
		return "修改成功";
	}

	/** Multipart POST with the image in part "file": stores it as the user's avatar, replies its URL. */
	static Object uploadImage(Request r) throws ApiException {
		User user = r.requireUser();
		byte[] image = r.files().get("file");
		if (image == null || image.length == 0) {
			throw new ApiException("请选择图片");
		}
		String name = "avatar_" + user.id + "_" + r.state().images.size() + ".jpg";
		r.state().putImage(name, image);
		user.pic = name;
		return StubServer.imageUrl(name);
	}
}
