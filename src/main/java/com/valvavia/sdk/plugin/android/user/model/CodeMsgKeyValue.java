/*
 * Looks up a fixed message for a result code, with a caller-supplied default.
 */
package com.valvavia.sdk.plugin.android.user.model;

import android.text.TextUtils;

public class CodeMsgKeyValue {
	public static String getMsg(String code) {
		if ("203".equals(code)) {
			return "该手机已注册过示例帐号";
		}
		return "";
	}
	public static String getMsg(String code , String defaultMsg) {
		String msg = getMsg(code);
		// Any code other than "203" gives "", so defaultMsg is returned.
		if(!TextUtils.isEmpty(msg)) {
			return msg;
		}
		return defaultMsg;
	}
}
