/*
 * Encodes cache text as Base64 of its UTF-8 bytes and decodes it back with the MIME decoder, which
 * skips line breaks. Any failure, including null input, becomes an empty string.
 */
package com.pelvobex.android.sdk.util;

import com.pelvobex.android.codec.Base64Encoder;

import java.util.Base64;

/**
 * 本地缓存数据的编码(Base64)
 */
public final class CacheEncoder {

	public static String encode(String text) {
		try {
			return new Base64Encoder().encode(text.getBytes("UTF-8"));
		} catch (Exception e) {
			return "";
		}
	}

	/** 空或无法解码时返回"" */
	public static String decode(String text) {
		try {
			return new String(Base64.getMimeDecoder().decode(text), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
