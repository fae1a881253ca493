/*
 * Holds a login authorization code taken from a query-style response string.
 */
package com.valvavia.sdk.plugin.android.user.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 登陆授权码
 */
public class AuthCode implements Serializable{

	private static final long serialVersionUID = -8091133047199803088L;
	
	private String KEY_CODE = "code"; // 授权码
	private String code; // 授权码

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 解析授权码
	 * 
	 * @param response
	 */
	public void parse(String response) {
		if (!TextUtils.isEmpty(response)) {
			String[] strArr = response.split("&");
			if (strArr == null || strArr.length == 0)
				return;
			for (int i = 0; i < strArr.length; i++) {
				// Only pairs that split into exactly two parts count: "code=ab12" sets "ab12",
				// while "code=" or a value containing '=' is skipped; a repeated code key keeps
				// the last value.
				String[] s = strArr[i].split("=");
				if (s != null && s.length == 2) {
					if (KEY_CODE.equals(s[0])) {
						setCode(s[1]);
					}
				}
			}
		}
	}

}
