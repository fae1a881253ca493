/*
 * Carries the old and new password for a password change as a plain mutable pair, with no checks
 * on either value.
 */
package com.valvavia.sdk.plugin.android.user.model;

/**
 * 修改密码时的旧密码和新密码
 */
public class Password {

	private String oldPw;// 旧密码
	private String newPw;// 新密码

	public String getOldPw() {
		return oldPw;
	}

	public void setOldPw(String oldPw) {
		this.oldPw = oldPw;
	}

	public String getNewPw() {
		return newPw;
	}

	public void setNewPw(String newPw) {
		this.newPw = newPw;
	}
}
