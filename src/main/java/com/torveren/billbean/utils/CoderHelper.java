package com.torveren.billbean.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class CoderHelper {

	/**
	 * Null or empty input, an unsupported charset or a malformed escape such as "%zz" yields the
	 * literal "unknown"; "a+b%21" decodes to "a b!".
	 */
	public static String decode(String ciper) {
		String result = "unknown";
		if (!TextUtils.isEmpty(ciper)) {
			try {
				result = URLDecoder.decode(ciper, "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String encode(String plainText) {
		String result = "unknown";
		if (!TextUtils.isEmpty(plainText)) {
			// Uses the platform default charset; "a b" becomes "a+b".
			result = URLEncoder.encode(plainText);
		}
		return result;
	}
}
