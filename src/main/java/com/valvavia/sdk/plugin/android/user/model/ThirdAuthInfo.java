/*
 * Holds the key and secret pairs for wx login and wx pay, filled by Gson from the "wx_login" and
 * "wx_pay" JSON keys.
 */
package com.valvavia.sdk.plugin.android.user.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 开放平台账号信息
 * 
 * 
 */
public class ThirdAuthInfo {
	@SerializedName("wx_login")
	private KeyValue wxLogin;

	@SerializedName("wx_pay")
	private KeyValue wxPay;

	public KeyValue getWxLogin() {
		return wxLogin;
	}

	public void setWxLogin(KeyValue wxLogin) {
		this.wxLogin = wxLogin;
	}

	public KeyValue getWxPay() {
		return wxPay;
	}

	public void setWxPay(KeyValue wxPay) {
		this.wxPay = wxPay;
	}

	public boolean isWxLogin() {
		// A setting counts as configured only when its object exists and both its app key and app
		// secret are non-empty; null or "" in either gives false.
		if (wxLogin != null && !TextUtils.isEmpty(wxLogin.getAppKey())
				&& !TextUtils.isEmpty(wxLogin.getAppSecret())) {
			return true;
		}
		return false;
	}

	public boolean isWxPay() {
		if (wxPay != null && !TextUtils.isEmpty(wxPay.getAppKey())
				&& !TextUtils.isEmpty(wxPay.getAppSecret())) {
			return true;
		}
		return false;
	}
}
