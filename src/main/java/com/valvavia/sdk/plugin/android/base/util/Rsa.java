/*
 * Signs text with an RSA private key. The key text is Base64-decoded into PKCS#8 bytes, and the
 * UTF-8 bytes of the content are signed with SHA1withRSA.
 */
package com.valvavia.sdk.plugin.android.base.util;

import android.util.Base64;

import com.valvavia.sdk.plugin.android.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：SHA1withRSA，私钥为 Base64 的 PKCS8，签名以 Base64 返回
 */
public class Rsa {

	private static final String TAG = Rsa.class.getSimpleName();

	/**
	 * "" when the key cannot be read or the content cannot be signed.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the Base64 signature on a single line.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.t(TAG).i("sign failed: " + e);
			return "";
		}
	}
}
