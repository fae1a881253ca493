package com.valvavia.sdk.plugin.android.base.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计记录参数，按放入顺序拼成 k=v&k2=v2
 */
public class Params {

	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		mParams.put(key, value);
	}

	/**
	 * Keys keep their insertion order and a null value is written as "". Nothing is URL-encoded;
	 * callers encode page URLs themselves.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
		}
		return sb.toString();
	}
}
