package com.torveren.stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Wholesale relations: wholesale.* methods. A relation links a buyer (type "user") with a seller's
 * shop; it is made by scanning the other party's QR code, whose text is that party's relate URL.
 */
final class WholesaleApi {
	private static final int QR_SIZE = 300;

	private WholesaleApi() {
	}

	static void register(StubServer server) {
		server.route("wholesale.create_code", WholesaleApi::createCode);
		server.route("wholesale.relate_action", WholesaleApi::relateAction);
		server.route("wholesale.relate_list", WholesaleApi::relateList);
		server.route("wholesale.relate_delete", WholesaleApi::relateDelete);
	}

	private static boolean isBuyer(User user) {
		return "user".equals(user.type);
	}

	/** Renders the user's relate URL as a QR PNG it serves, and replies the image's URL. */
	static Object createCode(Request r) throws ApiException {
		User user = r.requireUser();
		String url = r.state().relateUrl(user);
		String name = "qr_" + url.substring(url.lastIndexOf('=') + 1) + ".png";
		if (r.state().image(name) == null) {
			r.state().putImage(name, qrPng(url));
		}
		return StubServer.imageUrl(name);
	}

	private static byte[] qrPng(String text) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
			BufferedImage img = new BufferedImage(QR_SIZE, QR_SIZE, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < QR_SIZE; y++) {
				for (int x = 0; x < QR_SIZE; x++) {
					img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (WriterException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The scanned URL: code = the QR owner's code, userkey = the scanning user's. */
	static Object relateAction(Request r) throws ApiException {
		User scanner = r.requireUser();
		User owner = r.state().user(r.state().relateCodes.get(r.param("code", "")));
		if (owner == null) {
			throw new ApiException("无效的二维码");
		}
		if (owner == scanner) {
			throw new ApiException("不能关联自己的二维码");
		}
		if (isBuyer(owner) == isBuyer(scanner)) {
			throw new ApiException("只能在采购商和卖家之间关联");
		}
		User buyer = isBuyer(owner) ? owner : scanner;
		Shop shop = r.state().shopOf(isBuyer(owner) ? scanner : owner);
		if (shop == null) {
			throw new ApiException("该卖家还没有店铺");
		}
		if (!r.state().relations.add(Arrays.asList(buyer.id, shop.id))) {
			throw new ApiException("已经关联过了");
		}
		return "关联成功";
	}

	/** A buyer's related shops, or a seller's related buyers; none is a failure the app shows as such. */
	static Object relateList(Request r) throws ApiException {
		User user = r.requireUser();
		Shop own = r.state().shopOf(user);
		JSONArray list = new JSONArray();
		for (List<String> relation : r.state().relations) {
			if (isBuyer(user) && relation.get(0).equals(user.id)) {
				Shop s = r.state().shop(relation.get(1));
				list.put(Json.object("id", s.id, "shop_name", s.shop_name, "logo", StubServer.imageUrl(s.logo),
						"site_name", s.site_name, "cate_txt", s.cate_txt, "mobile", s.mobile, "serving_time", s.serving_time));
			} else if (!isBuyer(user) && own != null && relation.get(1).equals(own.id)) {
				User b = r.state().user(relation.get(0));
				list.put(Json.object("id", b.id, "username", b.username, "gender", b.gender, "intro", b.intro,
						"pic", StubServer.imageUrl(b.pic)));
			}
		}
		if (list.length() == 0) {
			throw new ApiException("没有关联帐号");
		}
		return list;
	}

	/** id = the shop's id for a buyer, the buyer's user id for a seller; the relation goes for both. */
	static Object relateDelete(Request r) throws ApiException {
		User user = r.requireUser();
		String id = r.required("id");
		Shop own = r.state().shopOf(user);
		List<String> relation = isBuyer(user) ? Arrays.asList(user.id, id)
				: Arrays.asList(id, own == null ? "" : own.id);
		if (!r.state().relations.remove(relation)) {
			throw new ApiException("没有这个关联");
		}
		return "删除成功";
	}
}
