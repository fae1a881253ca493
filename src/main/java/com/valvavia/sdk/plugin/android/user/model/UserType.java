/*
 * Holds a uid and a status string with getters only, so nothing in this class sets them.
 */
package com.valvavia.sdk.plugin.android.user.model;

/**
 * 账号类型：{"uid":"..","status":"0|1"}，status 0 普通账号，1 临时(游客)账号
 */
public class UserType {

	private String uid;
	private String status;

	public String getUid() {
		return uid;
	}

	public String getStatus() {
		return status;
	}
}
