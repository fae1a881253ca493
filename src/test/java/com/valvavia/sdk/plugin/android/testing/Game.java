package com.valvavia.sdk.plugin.android.testing;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.suileyoo.opensdk.common.Constants;
import com.android.suileyoo.opensdk.platform.STSDK;
import com.google.gson.Gson;
import com.umeng.socialize.utils.DeviceConfig;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.view.login.BaseLoginView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the game and its SDK set before they open the plug-in: the app key and secret the stand-in
 * server knows, versions, channel and device type, and the statistics server. Singletons that hold
 * an earlier test's context are dropped first, as a fresh process would have none.
 */
public class Game {

	public static final String APP_KEY = "10001";
	public static final String APP_SECRET = "standin-secret-10001";

	/** Classes whose static instance holds a context or a user. */
	private static final String[] SINGLETONS = {
			"com.valvavia.sdk.plugin.android.user.manager.UserManager",
			"com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager",
			"com.valvavia.sdk.plugin.android.base.manager.CookiesManager",
			"com.valvavia.sdk.plugin.android.base.manager.PluginManager",
			"com.valvavia.sdk.plugin.android.base.manager.QuitDataManager",
			"com.valvavia.sdk.plugin.android.base.util.CacheManager",
			"com.valvavia.dl.dynamicload.internal.STDLPluginManager",
	};

	public static void start() {
		StandIn.ensureStarted();
		dropSingletons();
		STSDK.getInstance().results.clear();
		LoginResult.code = 420;
		try { // login screens an earlier test left open
			Field open = BaseLoginView.class.getDeclaredField("openScreens");
			open.setAccessible(true);
			open.setInt(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Context app = RuntimeEnvironment.getApplication();
		// as the game's initialisation of Umeng's social SDK leaves it
		DeviceConfig.context = app;
		SharedPreferences.Editor e = app.getSharedPreferences("valvavia_sdk", Context.MODE_PRIVATE).edit();
		e.putString("app_key", APP_KEY);
		e.putString("app_secret", APP_SECRET);
		e.putString("sdk_version", "3.2.0");
		e.putInt("plugin_version_code", 12);
		e.putString("plugin_version_name", "1.2");
		// the game's WeChat open-platform app, for WeChat login
		e.putString("third_auth_info", "{\"wx_login\":{\"app_key\":\"wx-app-id\",\"app_secret\":\"wx-app-secret\"}}");
		e.putInt("plugin_version_state", 1);
		e.commit();
		Constants.COUNT_URL = "http://count.gamevendor.example";
		Constants.gameId = "1001";
		Constants.uid = "";
		Constants.chanelId = "default";
		Constants.appVersionCode = "7";
		Constants.appVersionName = "1.0.7";
		Constants.sdkVersion = "3.2.0";
		Constants.sdkVersionCode = "32";
		Constants.pluginVersionCode = "12";
		Constants.pluginVersionName = "1.2";
		Constants.deviceType = "1";
		Constants.serverName = "S1";
		Constants.roleName = "hero";
		Constants.roleGradle = "10";
		Constants.launchTime = System.currentTimeMillis();
	}

	/**
	 * An account on the stand-in server (made or changed with the given query fields, e.g.
	 * "phone=13800000000&balance=200"), signed in earlier: the plug-in holds it as its stored user.
	 */
	public static User signedIn(String passport, String password, String fields) throws Exception {
		String query = "passport=" + passport + "&password=" + password + (fields.isEmpty() ? "" : "&" + fields);
		User user = new Gson().fromJson(StandIn.get("/standin/account?" + query), User.class);
		Context app = RuntimeEnvironment.getApplication();
		SharePreferenceManager.getInstance(app).setUserId(user.getUid());
		UserManager.getInstance(app).setUser(user);
		return user;
	}

	/** A made-up 11-digit phone number that starts with the given three digits. */
	public static String newPhone(String prefix) {
		return prefix + String.format("%08d", Math.abs(System.nanoTime()) % 100000000L);
	}

	private static void dropSingletons() {
		for (String name : SINGLETONS) {
			try {
				for (Field f : Class.forName(name).getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(name, e);
			}
		}
	}
}
