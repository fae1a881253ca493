package com.valvavia.sdk.plugin.android.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方平台的用户资料。微信 /sns/userinfo 与 QQ get_user_info 返回 nickname，微博 users/show 返回 screen_name
 */
public class AuthUser {

	@SerializedName(value = "nickname", alternate = { "screen_name" })
	private String nickname;

	public String getNickname() {
		return nickname;
	}
}
