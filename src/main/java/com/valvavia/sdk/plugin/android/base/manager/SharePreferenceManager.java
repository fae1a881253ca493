/*
 * Gives typed access to the "valvavia_sdk" preferences file, which the host and the plugin share.
 * Of the host-written values this class has only getters. It reads and writes the current user id,
 * per-user login counts, password-reset flags and account types, and a first-open flag. Per-user
 * keys are a fixed prefix plus the uid, e.g. uid "42" gives the key login_count_42. A missing key
 * yields "", 0 or false. Every write uses apply, which updates memory at once and writes the file
 * later.
 */
package com.valvavia.sdk.plugin.android.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 插件的本地配置，保存在 SharedPreferences "valvavia_sdk" 中。
 * app_key、app_secret、sdk_version 和 plugin_version_* 由宿主 SDK 写入，其余由插件自己写。
 */
public class SharePreferenceManager {

	private static final String PREF_NAME = "valvavia_sdk";

	private static final String KEY_APP_KEY = "app_key";
	private static final String KEY_APP_SECRET = "app_secret";
	private static final String KEY_SDK_VERSION = "sdk_version";
	private static final String KEY_PLUGIN_VERSION_CODE = "plugin_version_code";
	private static final String KEY_PLUGIN_VERSION_NAME = "plugin_version_name";
	private static final String KEY_PLUGIN_VERSION_STATE = "plugin_version_state";

	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_FIRST_OPEN_REYUN = "first_open_reyun";
	// per-uid keys: prefix + uid
	private static final String KEY_LOGIN_COUNT = "login_count_";
	private static final String KEY_RESET_PW = "reset_pw_";
	private static final String KEY_USER_TYPE = "user_type_";

	private static SharePreferenceManager sInstance;

	private final Context mContext;
	private final SharedPreferences mPreferences;

	private SharePreferenceManager(Context context) {
		mContext = context;
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The instance is bound to the application context and rebuilt when that changes.
	 */
	public static synchronized SharePreferenceManager getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != appContext) {
			sInstance = new SharePreferenceManager(appContext);
		}
		return sInstance;
	}

	public String getAppKey() {
		return mPreferences.getString(KEY_APP_KEY, "");
	}

	public String getAppSecret() {
		return mPreferences.getString(KEY_APP_SECRET, "");
	}

	public String getSdkVersion() {
		return mPreferences.getString(KEY_SDK_VERSION, "");
	}

	/**
	 * 0 when the host has not written a plugin version code.
	 */
	public int getPluginVersionCode() {
		return mPreferences.getInt(KEY_PLUGIN_VERSION_CODE, 0);
	}

	public String getPluginVersionName() {
		return mPreferences.getString(KEY_PLUGIN_VERSION_NAME, "");
	}

	public int getPluginVersionState() {
		return mPreferences.getInt(KEY_PLUGIN_VERSION_STATE, 0);
	}

	/**
	 * Stays "" until setUserId runs, e.g. from BaseActivity.setUser when the user has a non-empty
	 * uid.
	 */
	public String getUserId() {
		return mPreferences.getString(KEY_USER_ID, "");
	}

	/**
	 * Only replaces the current id; the per-user entries of the previous uid are left as they are.
	 */
	public void setUserId(String uid) {
		mPreferences.edit().putString(KEY_USER_ID, uid).apply();
	}

	/**
	 * 登录次数加一
	 */
	public void addLoginCount(String uid) {
		// An unknown uid starts from 0, so its first call stores 1.
		saveLoginCount(uid, getLoginCount(uid) + 1);
	}

	/**
	 * A null uid makes the key "login_count_null", because string concatenation writes null as
	 * text.
	 */
	public int getLoginCount(String uid) {
		return mPreferences.getInt(KEY_LOGIN_COUNT + uid, 0);
	}

	public void saveLoginCount(String uid, int count) {
		mPreferences.edit().putInt(KEY_LOGIN_COUNT + uid, count).apply();
	}

	/**
	 * 是否重置过密码
	 */
	public boolean isResetPw(String uid) {
		return mPreferences.getBoolean(KEY_RESET_PW + uid, false);
	}

	public void saveResetPw(String uid, boolean reset) {
		mPreferences.edit().putBoolean(KEY_RESET_PW + uid, reset).apply();
	}

	/**
	 * status: "0" 普通账号，"1" 临时账号
	 */
	public void setUserType(String uid, String status) {
		mPreferences.edit().putString(KEY_USER_TYPE + uid, status).apply();
	}

	/**
	 * Only a stored "1" counts; a missing entry or "0" means a normal account.
	 */
	public boolean isTempAccount(String uid) {
		return "1".equals(mPreferences.getString(KEY_USER_TYPE + uid, ""));
	}

	public String getFirstOpenREYUNFlag() {
		// "" until setFirstOpenREYUNFlag has stored a value.
		return mPreferences.getString(KEY_FIRST_OPEN_REYUN, "");
	}

	public void setFirstOpenREYUNFlag(String flag) {
		mPreferences.edit().putString(KEY_FIRST_OPEN_REYUN, flag).apply();
	}
}
