/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, carrying them as UTF-8
 * text and Base64. The key comes from the system property named by KEY, or a built-in default when
 * it is unset. Each call builds a new Cipher, so calls share no cipher state.
 */
package com.rentebex.main.bitmap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import android.util.Base64;

/**
 * 表单与返回数据的 DES 加解密（Base64 文本），密钥取自设置 rentebex.deskey
 */
public class DESUtil {

	public static final String KEY = "rentebex.deskey";

	private static Cipher cipher(int mode) throws Exception {
		// DESKeySpec uses only the first 8 bytes of the key and throws if the UTF-8 key is shorter
		// than 8 bytes.
		DESKeySpec keySpec = new DESKeySpec(System.getProperty(KEY, "rentebex").getBytes("utf-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		return cipher;
	}

	public static String encode(String data) throws Exception {
		// Padding rounds the output up to a multiple of 8 bytes: a 5-byte input becomes 8 bytes,
		// or 12 Base64 characters. NO_WRAP keeps the result on one line, and decode accepts either
		// form.
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("utf-8"));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static String decode(String data) throws Exception {
		byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(bytes, "utf-8");
	}
}
