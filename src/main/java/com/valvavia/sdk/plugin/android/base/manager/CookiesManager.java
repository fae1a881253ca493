/*
 * Stores one cookie string per host in a private SharedPreferences file and reads it back.
 * getInstance keeps one instance bound to the application context. saveString writes with apply,
 * which updates the in-memory copy at once, so a getString right after it in the same process
 * already sees the new value.
 */
package com.valvavia.sdk.plugin.android.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按 host 缓存网页 cookie，保存在 SharedPreferences "valvavia_cookies" 中
 */
public class CookiesManager {

	private static final String PREF_NAME = "valvavia_cookies";

	private static CookiesManager sInstance;

	private final Context mContext;
	private final SharedPreferences mPreferences;

	private CookiesManager(Context context) {
		mContext = context;
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized CookiesManager getInstance(Context context) {
		// When getApplicationContext returns null, the given context is used as it is.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != appContext) {
			sInstance = new CookiesManager(appContext);
		}
		return sInstance;
	}

	public void saveString(String host, String cookie) {
		mPreferences.edit().putString(host, cookie).apply();
	}

	/**
	 * null when nothing was saved for the host.
	 */
	public String getString(String host) {
		return mPreferences.getString(host, null);
	}
}
