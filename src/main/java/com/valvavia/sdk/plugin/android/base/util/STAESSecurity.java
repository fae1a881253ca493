package com.valvavia.sdk.plugin.android.base.util;

import android.text.TextUtils;
import android.util.Base64;

import com.valvavia.sdk.plugin.android.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding. The 128-bit key is the MD5 digest of the key string's UTF-8 bytes; the
 * ciphertext travels as standard Base64 without line breaks, the plaintext is UTF-8.
 */
public class STAESSecurity {

	private static final String TAG = STAESSecurity.class.getSimpleName();

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	// 统计缓存文件的密钥
	private static final String TRACK_CACHE_KEY = "com.valvavia.sdk.plugin.yilewan.track_cache";

	public static String getKey() {
		return TRACK_CACHE_KEY;
	}

	public static String encrypt(String key, String plain) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
			byte[] out = cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * "" and null give "". Text that is not Base64 or not encrypted with this key also gives "",
	 * as an unreadable cache is read as an empty one.
	 */
	public static String decrypt(String key, String cipherText) {
		if (TextUtils.isEmpty(cipherText)) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
			byte[] out = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
			return new String(out, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Logger.t(TAG).i("decrypt failed: " + e.getMessage());
			return "";
		}
	}

	private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
		byte[] raw = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(raw, "AES");
	}
}
