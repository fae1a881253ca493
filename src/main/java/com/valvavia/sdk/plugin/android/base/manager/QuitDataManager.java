/*
 * Reads the exit-screen configuration that the host stores as JSON under exit_config in the
 * "valvavia_sdk" preferences. Gson parses it again on every getExitData call, and nothing but the
 * application context is kept in the singleton.
 */
package com.valvavia.sdk.plugin.android.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvavia.sdk.plugin.android.exit.model.ExitConfig;
import com.valvavia.sdk.plugin.android.logger.Logger;

/**
 * 退出广告配置，由宿主以 JSON 写在 "valvavia_sdk" 的 "exit_config" 中
 */
public class QuitDataManager {

	private static final String TAG = QuitDataManager.class.getSimpleName();

	private static final String PREF_NAME = "valvavia_sdk";
	private static final String KEY_EXIT_CONFIG = "exit_config";

	private static QuitDataManager sInstance;

	private final Context mContext;

	private QuitDataManager(Context context) {
		mContext = context;
	}

	public static synchronized QuitDataManager getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != appContext) {
			sInstance = new QuitDataManager(appContext);
		}
		return sInstance;
	}

	/**
	 * null when no exit config is set or it cannot be read.
	 */
	public ExitConfig getExitData() {
		String json = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_EXIT_CONFIG, null);
		// A missing key and an empty string are treated alike, and neither is parsed.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// Gson returns null for the literal null, so callers must handle null even when the
			// key holds text.
			return new Gson().fromJson(json, ExitConfig.class);
		} catch (JsonParseException e) {
			Logger.t(TAG).i("exit_config: " + e.getMessage());
			return null;
		}
	}
}
