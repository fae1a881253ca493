/*
 * Reads the third-party account settings that the host stores as JSON in the shared "valvavia_sdk"
 * preferences and turns them into a ThirdAuthInfo with Gson. Each getAuthInfo call reads and
 * parses the stored text again, so a value the host writes later is seen on the next call. Only
 * the singleton and its context are kept between calls.
 */
package com.valvavia.sdk.plugin.android.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.ThirdAuthInfo;

/**
 * 宿主提供的插件配置。第三方开放平台账号由宿主以 JSON 写在 "valvavia_sdk" 的 "third_auth_info" 中，
 * 如 {"wx_login":{"app_key":"..","app_secret":".."},"wx_pay":{...}}
 */
public class PluginManager {

	private static final String TAG = PluginManager.class.getSimpleName();

	private static final String PREF_NAME = "valvavia_sdk";
	private static final String KEY_THIRD_AUTH_INFO = "third_auth_info";

	private static PluginManager sInstance;

	private final Context mContext;

	private PluginManager(Context context) {
		mContext = context;
	}

	public static synchronized PluginManager getInstance(Context context) {
		// A new instance is built whenever the caller's application context differs from the
		// stored one, so the instance never holds an older context.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != appContext) {
			sInstance = new PluginManager(appContext);
		}
		return sInstance;
	}

	/**
	 * Never null: when the host set nothing, or set something unreadable, an empty ThirdAuthInfo
	 * is returned, so isWxLogin() and isWxPay() are false.
	 */
	public ThirdAuthInfo getAuthInfo() {
		String json = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_THIRD_AUTH_INFO, null);
		ThirdAuthInfo info = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				// Gson returns null for the JSON literal null, so the fallback below covers that
				// case as well as parse errors.
				info = new Gson().fromJson(json, ThirdAuthInfo.class);
			} catch (JsonParseException e) {
				Logger.t(TAG).i("third_auth_info: " + e.getMessage());
			}
		}
		return info == null ? new ThirdAuthInfo() : info;
	}
}
