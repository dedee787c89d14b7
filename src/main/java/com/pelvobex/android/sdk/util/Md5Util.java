/*
 * Returns the MD5 of the text's UTF-8 bytes as 32 lowercase hex characters, or an empty string on
 * any exception, including null text.
 */
package com.pelvobex.android.sdk.util;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public final class Md5Util {

	/** 返回小写十六进制摘要 */
	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
