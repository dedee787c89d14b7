/*
 * Encrypts text with AES and then Base64-encodes it, or does the reverse for Base64 input, using
 * AppConfig.CIPHER_KEY in UTF-8 as the key. Both directions return an empty string for empty input
 * or on any exception, so a failure looks the same as empty data.
 */
package com.pelvobex.android.sdk.util;

import com.pelvobex.android.codec.Base64Encoder;
import com.pelvobex.android.sdk.config.AppConfig;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对提交到服务器及从服务器返回的数据加密解密(AES，Base64文本)
 */
public final class Encryptor {

	/** 空或无法加密时返回"" */
	public static String encrypt(String text) {
		if (CheckUtil.isEmpty(text)) {
			return "";
		}
		try {
			return new Base64Encoder().encode(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	/** 空或无法解密时返回"" */
	public static String decrypt(String text) {
		if (CheckUtil.isEmpty(text)) {
			return "";
		}
		try {
			// The MIME decoder accepts line breaks inside the Base64 text.
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(AppConfig.CIPHER_KEY.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
