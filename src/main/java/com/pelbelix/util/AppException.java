/*
 * One checked exception for server calls, tagged with a type and, for HTTP failures, the status
 * code. It is built only through the network, http and json factories, and makeToast turns the
 * type into a short message for the user.
 */
package com.pelbelix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * What went wrong while talking to the server: the network, an HTTP code other than 200, or an
 * answer that could not be read.
 */
public class AppException extends Exception {

	public static final byte TYPE_NETWORK = 1;
	public static final byte TYPE_HTTP_CODE = 2;
	public static final byte TYPE_JSON = 3;

	private byte type;
	private int code;

	/**
	 * Private, so type and code always come as a pair from a factory; only http() sets a nonzero
	 * code.
	 */
	private AppException(byte type, int code, Exception cause) {
		super(cause);
		this.type = type;
		this.code = code;
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, 0, e);
	}

	public static AppException http(int code) {
		// Has no cause; the status code is the only detail kept.
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, 0, e);
	}

	public void makeToast(Context ctx) {
		String text;
		switch (type) {
		case TYPE_HTTP_CODE:
			text = "服务器请求失败，错误码：" + code;
			break;
		case TYPE_JSON:
			text = "数据解析异常";
			break;
		// Covers TYPE_NETWORK and any other type. Example: http(500) shows the server error
		// message ending in 500.
		default:
			text = "网络连接失败，请检查网络设置";
			break;
		}
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public String toString() {
		return "AppException type=" + type + " code=" + code + " cause=" + getCause();
	}
}
