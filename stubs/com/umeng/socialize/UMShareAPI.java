/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize.UMShareAPI): sign-in through an installed platform
 * app. For WeChat it asks the app for an authorisation code and trades it for the user's openid, unionid
 * and access_token at api.weixin.qq.com, as Umeng does. No WeChat app is installed here, and none would
 * answer: an authorisation is cancelled unless a test stands in for the user agreeing in WeChat
 * (installs the package com.tencent.mm and sets weixinAuthCode).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UMShareAPI {

	/** The code the WeChat app answers an authorisation with when its user agrees; set only by tests. */
	public static String weixinAuthCode;

	private static final int ACTION_AUTHORIZE = 0;

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());

	private UMShareAPI(Context context) {
		this.context = context;
	}

	public static UMShareAPI get(Context context) {
		return new UMShareAPI(context);
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		String[] config = PlatformConfig.configs.get(platform);
		return WXAPIFactory.createWXAPI(activity, config == null ? null : config[0]).isWXAppInstalled();
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final String[] config = PlatformConfig.configs.get(platform);
		if (config == null || !isInstall(activity, platform)) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException("WeChat is not installed or not configured"));
				}
			});
			return;
		}
		final String code = weixinAuthCode;
		if (code == null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onCancel(platform, ACTION_AUTHORIZE);
				}
			});
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Map<String, String> data = null;
				Throwable error = null;
				try {
					data = token(config[0], config[1], code);
				} catch (Exception e) {
					error = e;
				}
				final Map<String, String> result = data;
				final Throwable failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							listener.onComplete(platform, ACTION_AUTHORIZE, result);
						} else {
							listener.onError(platform, ACTION_AUTHORIZE, failure);
						}
					}
				});
			}
		}.start();
	}

	/** WeChat's answer to the code: openid, unionid, access_token...; an answer without openid is an error. */
	private static Map<String, String> token(String appId, String secret, String code) throws Exception {
		URL url = new URL("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + URLEncoder.encode(appId, "UTF-8")
				+ "&secret=" + URLEncoder.encode(secret, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8")
				+ "&grant_type=authorization_code");
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		String body;
		try (InputStream in = connection.getInputStream()) {
			body = new String(readAll(in), "UTF-8");
		} finally {
			connection.disconnect();
		}
		JSONObject json = new JSONObject(body);
		if (!json.has("openid")) {
			throw new IllegalStateException(body);
		}
		Map<String, String> data = new HashMap<String, String>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			data.put(key, json.getString(key));
		}
		return data;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
