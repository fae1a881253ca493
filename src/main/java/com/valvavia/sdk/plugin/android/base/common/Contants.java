package com.valvavia.sdk.plugin.android.base.common;

/**
 * 插件内的常量
 */
public class Contants {

	/**
	 * 统计上报地址
	 */
	public static final String TRACK_URL = "https://track.gamevendor.example/sdk/track";

	/**
	 * 玩家所在区服
	 */
	public static String GAME_SERVER_AREA = "";

	/**
	 * 玩家等级
	 */
	public static String GAME_PLAYER_GRADE = "";
}
