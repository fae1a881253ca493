package com.valvavia.sdk.plugin.android.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用户中心接口的签名与参数拼接
 */
public class UserCenterApiUtil {

	/**
	 * Keys in ascending order, without "sign" and null values, joined raw as k=v&k2=v2, the
	 * secret appended directly, then lower-case hex MD5. E.g. {b=2, a=1} with "s" signs "a=1&b=2s".
	 */
	public static String buildSign(Map<String, Object> params, String secret) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(String.valueOf(entry.getValue()));
		}
		sb.append(secret);
		return MD5.getSign(sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static String buildMd5Sign(Map<String, Object> params, String secret) {
		return buildSign(params, secret);
	}

	/**
	 * 拼接成 a=b&c=d，值经 UTF-8 URL 编码，null 为空串
	 */
	public static String CreateUrlString(Map<String, Object> params) {
		return join(params, true);
	}

	/**
	 * 同 CreateUrlString，但值不编码
	 */
	public static String CreateUrlStringNoEncode(Map<String, Object> params) {
		return join(params, false);
	}

	private static String join(Map<String, Object> params, boolean encode) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
			if (encode) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
			sb.append(entry.getKey()).append("=").append(value);
		}
		return sb.toString();
	}
}
