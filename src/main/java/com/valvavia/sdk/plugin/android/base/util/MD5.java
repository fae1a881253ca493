package com.valvavia.sdk.plugin.android.base.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

	private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();
	private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();

	/**
	 * Upper-case hex MD5 of the UTF-8 bytes; STTools.getSublen reads the letters as A-F.
	 */
	public static String md5(String input) {
		try {
			return toHex(digest(input.getBytes("UTF-8")), HEX_UPPER);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lower-case hex MD5 of the bytes, e.g. of a signing certificate.
	 */
	public static String getSign(byte[] bytes) {
		return toHex(digest(bytes), HEX_LOWER);
	}

	private static byte[] digest(byte[] bytes) {
		try {
			return MessageDigest.getInstance("MD5").digest(bytes);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes, char[] digits) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(digits[(b >> 4) & 0x0f]).append(digits[b & 0x0f]);
		}
		return sb.toString();
	}
}
