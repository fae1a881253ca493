/*
 * Holds an open-platform app key and secret that Gson fills from the app_key and app_secret JSON
 * fields; it offers getters only.
 */
package com.valvavia.sdk.plugin.android.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 开放平台应用的 appkey / appsecret
 */
public class KeyValue {

	@SerializedName("app_key")
	private String appKey;

	@SerializedName("app_secret")
	private String appSecret;

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}
}
