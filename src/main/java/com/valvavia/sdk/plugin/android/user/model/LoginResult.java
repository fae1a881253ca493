package com.valvavia.sdk.plugin.android.user.model;

/**
 * 登录返回信息
 * 
 */
public class LoginResult {
	/**
	 * 返回的状态码
	 */
	public static int code = 420;
	/**
	 * 返回的用户信息
	 */
	public static String userInfo = "取消操作";
}
