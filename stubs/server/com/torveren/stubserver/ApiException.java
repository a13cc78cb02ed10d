package com.torveren.stubserver;

/** A failure reply: {"code": code, "data": message}. The message is shown to the user, in Chinese. */
public class ApiException extends Exception {
	private final String code;

	public ApiException(String message) {
		this(StubServer.CODE_FAIL, message);
	}

	public ApiException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String code() {
		return code;
	}
}
