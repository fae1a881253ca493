package com.android.suileyoo.opensdk.common;

/**
 * Stand-in for the game SDK's settings, which the game fills when it starts the SDK: its game id,
 * channel, versions, device type ("2" on an emulator), the signed-in uid, the role it plays and
 * the statistics server. The start and the tests set the public fields as a game would.
 */
public class Constants {

	public static String COUNT_URL = "";

	public static String gameId = "";
	public static String uid = "";
	public static String chanelId = "";
	public static String appVersionCode = "";
	public static String appVersionName = "";
	public static String sdkVersion = "";
	public static String sdkVersionCode = "";
	public static String pluginVersionCode = "";
	public static String pluginVersionName = "";
	public static String deviceType = "1";
	public static String serverName = "";
	public static String roleName = "";
	public static String roleGradle = "";
	public static int reYunTongjiStatus = 1;
	public static long launchTime = System.currentTimeMillis();

	public static String getGameId() {
		return gameId;
	}

	public static String getUid() {
		return uid;
	}

	public static void setUid(String id) {
		uid = id;
	}

	public static String getChanelId() {
		return chanelId;
	}

	public static String getAppVersionCode() {
		return appVersionCode;
	}

	public static String getAppVersionName() {
		return appVersionName;
	}

	public static String getSdkVersion() {
		return sdkVersion;
	}

	public static String getSdkVersionCode() {
		return sdkVersionCode;
	}

	public static String getPluginVersionCode() {
		return pluginVersionCode;
	}

	public static String getPluginVersionName() {
		return pluginVersionName;
	}

	public static String getDeviceType() {
		return deviceType;
	}

	public static String getServerName() {
		return serverName;
	}

	public static String getRoleName() {
		return roleName;
	}

	public static String getRoleGradle() {
		return roleGradle;
	}

	public static int getReYunTongjiStatus() {
		return reYunTongjiStatus;
	}

	public static long getLaunchTime() {
		return launchTime;
	}
}
