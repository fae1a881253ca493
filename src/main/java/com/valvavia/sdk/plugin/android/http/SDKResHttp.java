/*
 * Turns user-account, social-login, upload, tracking and payment-check operations into
 * asynchronous HTTP requests sent through one shared AsyncHttpClient. Most account methods follow
 * one recipe: put the request fields in a HashMap, add the app key and a millisecond timestamp
 * from SharePreferenceManager, sign the map with the app secret through
 * UserCenterApiUtil.buildSign, put the sign in, then add any fields that stay outside the
 * signature, and POST the map as a URL query string. Passwords, and in some methods the SMS code,
 * are encrypted with STAESSecurity under the same app secret before signing, so the signature
 * covers the ciphertext. Social-provider calls build GET URLs by concatenation or with
 * RequestParams. Every request ends in get, post or postJson, and results reach the caller only
 * through the handler passed in.
 */
package com.valvavia.sdk.plugin.android.http;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.dl.utils.LOG;
import com.valvavia.sdk.plugin.android.base.common.Contants;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.util.STAESSecurity;
import com.valvavia.sdk.plugin.android.base.util.STTools;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.AsyncHttpClient;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.AsyncHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.FileAsyncHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.RequestParams;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.Auth;
import com.valvavia.sdk.plugin.android.user.model.LoginType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;

public class SDKResHttp {

	private static String TAG = SDKResHttp.class.getSimpleName();

	/**
	 * One client serves every method. Because it is private and each entry point sets it to
	 * TIMEOUT before sending, the timeout is the same for every request.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
	/**
	 * Content type given for the raw body that postJson sends.
	 */
	private static final String APPLICATION_JSON = "application/json";
	/**
	 * Passed to client.setTimeout before each request in get, post and postJson.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * A null params selects the client overload without parameters, so the URL is used exactly as
	 * given; callers that assemble their own query string rely on this. The "?" plus params text
	 * in the log line is for logging only; the client builds the real query from params.
	 */
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(TIMEOUT);
		if (params == null) {
			Logger.t(TAG).i("get url:" + url);
			client.get(url, responseHandler);
		} else {
			Logger.t(TAG).i("get url:" + url + "?" + params.toString());
			client.get(url, params, responseHandler);
		}

	}

	/**
	 * The account methods pass null params and put every field in the URL query, so the server
	 * reads them from the query and not from a form body. With non-null params, as in uploadImage,
	 * the client sends params itself.
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(TIMEOUT);
		if (params == null) {
			Logger.t(TAG).i("post url:" + url);
			client.post(url, responseHandler);
		} else {
			Logger.t(TAG).i("post url:" + url + "?" + params.toString());
			client.post(url, params, responseHandler);
		}

	}

	/**
	 * The string's bytes are wrapped in a ByteArrayEntity and posted with the JSON content type; a
	 * null contentJson throws NullPointerException at getBytes before anything is sent.
	 */
	public static void postJson(String url, String contentJson,
			AsyncHttpResponseHandler responseHandler)
			throws UnsupportedEncodingException {
		LOG.i(TAG, "postJson url:" + url + "?" + contentJson);
		ByteArrayEntity entity = new ByteArrayEntity(contentJson.getBytes());
		client.setTimeout(TIMEOUT);
		client.post(null, url, entity, APPLICATION_JSON, responseHandler);
	}

	// 获取SDK版本号
	public static void getVersion(long oldVersion, String packageName,
			AsyncHttpResponseHandler responseHandler) {
		// The version is turned into its decimal text (105 becomes "105") and fed, with a fixed
		// string, to STTools.getCode1; the same text goes out as oldVersion, so both values must
		// come from the same number.
		String code = STTools.getCode1(oldVersion + "", "loadstar");
		RequestParams params = new RequestParams();
		// m and a pick the server-side handler for this GET request; the remaining fields are its
		// arguments.
		params.put("m", "Androidinterface");
		params.put("a", "getNewVersion");
		params.put("oldVersion", oldVersion + "");
		params.put("pkgName", packageName);
		params.put("code", code);
		get("https://api.gameportal.example/index.php", params, responseHandler);
	}

	/**
	 * Signed fields are phone, app_key and timestamp; nothing is added after the sign.
	 */
	public static void getLoginCode(Context context, String phone,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/sendcodelogin";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		// The timestamp is stored as a Long from currentTimeMillis and is read again by both
		// buildSign and CreateUrlString, so the value sent is the value signed.
		map.put("timestamp", System.currentTimeMillis());
		// The sign is computed before "sign" is put in the map, so it never covers itself; any
		// field meant to be verified must be put in before this call.
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		// The signed map becomes the query string and post gets null params, so the URL is used
		// verbatim.
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * Same recipe as getLoginCode, with the account name sent as passport next to the phone.
	 */
	public static void getResetPwCode(Context context, String username,
			String phone, AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/sendcodepwd";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("passport", username);
		map.put("phone", phone);
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	// 短信验证码登录
	public static void getQuickReg(Context context, String phone,
			String authCode, AsyncHttpResponseHandler responseHandler) {
		// The SMS code is encrypted under the app secret before signing, so the sign covers the
		// ciphertext.
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/quickreg";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("code", STAESSecurity.encrypt(SharePreferenceManager
				.getInstance(context).getAppSecret(), authCode));
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		// token_flag and platform are added after the sign and so are not covered by it; moving
		// them above buildSign would change the signature the server has to check.
		map.put("token_flag", "2");
		map.put("platform", "Android");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	// 登录接口
	public static void login(Context context, String username, String password,
			AsyncHttpResponseHandler responseHandler) {
		// The password is encrypted but not URL-encoded here; token_flag and platform stay outside
		// the signature, as in getQuickReg.
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/login";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("passport", username);

		map.put("password", STAESSecurity.encrypt(SharePreferenceManager
				.getInstance(context).getAppSecret(), password));

		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);

		map.put("token_flag", "2");
		map.put("platform", "Android");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * The encrypted password is URL-encoded with UTF-8 before it enters the map, so the sign
	 * covers the encoded text. If encoding throws, the trace is printed, the map has no password,
	 * and the request is still signed and sent.
	 */
	public static void loginTemtAccount(Context context, String passport, String password,
										AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/tmpAccountLogin";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("passport",passport);
		String psw = STAESSecurity.encrypt(SharePreferenceManager
				.getInstance(context).getAppSecret(),password);
		try {
			map.put("password", URLEncoder.encode(psw, "UTF-8"));

		}catch (Exception e){
			e.printStackTrace();
		}
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);

		map.put("token_flag", "2");
		map.put("platform", "Android");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}
	/**
	 * Only app_key and timestamp are signed; platform is appended afterwards. The app key is
	 * written to the log first.
	 */
	public static void getAccount(Context context,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/quickRegister";
		Map<String, Object> map = new HashMap<String, Object>();
		Logger.t(TAG).i(
				"appkey:"
						+ SharePreferenceManager.getInstance(context)
								.getAppKey());
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		map.put("platform", "Android");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}
	/**
	 * unique_key is put in before buildSign, so the caller's uuid is covered by the signature;
	 * platform is not.
	 */
	public static void realQuickRegister(Context context,String uuid,
										 AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/realQuickRegister";
		Map<String, Object> map = new HashMap<String, Object>();
		Logger.t(TAG).i(
				"appkey:"
						+ SharePreferenceManager.getInstance(context)
						.getAppKey());
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		map.put("unique_key",uuid);
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		map.put("platform", "Android");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}
	/**
	 * Password handling matches loginTemtAccount: encrypt, then URL-encode, and leave the key out
	 * if encoding fails. passport, uid, app_key and timestamp are all signed.
	 */
	public static void tmpAccountAuth(Context context,String uid,String password,String username,
									  AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/tmpAccountAuth";
		Map<String, Object> map = new HashMap<String, Object>();
		String psw = STAESSecurity.encrypt(SharePreferenceManager
				.getInstance(context).getAppSecret(),password);
		try {
			map.put("password", URLEncoder.encode(psw, "UTF-8"));

		}catch (Exception e){
			e.printStackTrace();
		}

		map.put("passport", username);
		map.put("uid", uid);
		Logger.t(TAG).i(
				"appkey:"
						+ SharePreferenceManager.getInstance(context)
						.getAppKey());
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		map.put("platform", "Android");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}
	/**
	 * isSdkLogin, token_flag and platform are added after the sign and are sent unsigned; the
	 * password is encrypted and URL-encoded as in tmpAccountAuth.
	 */
	public static void userRegister(Context context, String password, String username,
										AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/userRegister";
		Map<String, Object> map = new HashMap<String, Object>();
		String psw = STAESSecurity.encrypt(SharePreferenceManager
				.getInstance(context).getAppSecret(),password);
		try {
			map.put("password", URLEncoder.encode(psw, "UTF-8"));

		}catch (Exception e){
			e.printStackTrace();
		}

		map.put("passport", username);
		Logger.t(TAG).i(
				"appkey:"
						+ SharePreferenceManager.getInstance(context)
						.getAppKey());
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);

		map.put("isSdkLogin", "1");
		map.put("token_flag", "2");
		map.put("platform", "Android");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}
	/**
	 * The encrypted password goes in without URL encoding. The SMS code is sent as entered, and
	 * type is fixed at "2"; all three are signed with passport, while isSdkLogin, token_flag and
	 * platform are not.
	 */
	public static void resetPw(Context context, String code, String password,String passport,
								AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/resetpassword";
		Map<String, Object> map = new HashMap<String, Object>();
		String psw = STAESSecurity.encrypt(SharePreferenceManager
				.getInstance(context).getAppSecret(),password);
		map.put("password", psw);

		map.put("passport", passport);
		map.put("code",code);
		map.put("type","2");
		Logger.t(TAG).i(
				"appkey:"
						+ SharePreferenceManager.getInstance(context)
						.getAppKey());
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		map.put("isSdkLogin", "1");
		map.put("token_flag", "2");
		map.put("platform", "Android");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}
	public static void currentAccountType(Context context, String uid,String passport,
							 AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/currentAccountType";
		Map<String, Object> map = new HashMap<String, Object>();
		// TextUtils.isEmpty treats null and "" alike, so an identifier is sent and signed only
		// when it has text; with both empty, only app_key and timestamp are signed.
		if (!TextUtils.isEmpty(uid))
			map.put("uid",uid);
		if (!TextUtils.isEmpty(passport))
			map.put("passport", passport);
		Logger.t(TAG).i(
				"appkey:"
						+ SharePreferenceManager.getInstance(context)
						.getAppKey());
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		map.put("platform", "Android");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}
	/**
	 * Goes to the message route, not the user center, but signs the same way: encrypted and
	 * URL-encoded password, passport, uid, phone, channel_id, app_key and timestamp, with platform
	 * added unsigned.
	 */
	public static void accountSend(Context context, String username, String password,String uid,String phone,String channelId,
										 AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/Message/accountSend";
		Map<String, Object> map = new HashMap<String, Object>();
		String psw = STAESSecurity.encrypt(SharePreferenceManager
				.getInstance(context).getAppSecret(),password);
		try {
			map.put("password", URLEncoder.encode(psw, "UTF-8"));

		}catch (Exception e){
			e.printStackTrace();
		}

		map.put("passport", username);
		map.put("uid",uid);
		map.put("phone", phone);
		map.put("channel_id", channelId);
		Logger.t(TAG).i(
				"appkey:"
						+ SharePreferenceManager.getInstance(context)
						.getAppKey());
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		map.put("platform", "Android");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}
	/**
	 * The SMS code is sent as given, unlike getQuickReg, which encrypts it; only token_flag is
	 * added after the sign.
	 */
	public static void autoLoginByShortMessage(Context context,
											   String authCode, AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/sdkQuickReg";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", authCode);

		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		map.put("token_flag", "2");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	// 自动登录
	public static void autoLoginByToken(Context context, String uid,
			String token, AsyncHttpResponseHandler responseHandler) {
		// uid and token are both signed; token_flag is added unsigned afterwards.
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/checkToken";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("token", token);
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		map.put("token_flag", "2");
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	// 通过uid获取用户
	public static void getUseInfoByUid(Context context, String uid,
			AsyncHttpResponseHandler responseHandler) {
		// Signs and posts uid alone with app_key and timestamp; no fields are added after the
		// sign.
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/uid";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * All four user fields, including the token, are inside the signature; nick_name carries the
	 * nick argument.
	 */
	public static void updateUserInfo(Context context, String passport,
			String uid, String token, String nick,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/userInfoUpdate";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("passport", passport);
		map.put("nick_name", nick);
		map.put("token", token);
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * Same fields as getUseInfoByUid, aimed at the endpoint that returns the stored user info for
	 * a uid.
	 */
	public static void getQuestionByUid(Context context, String uid,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/userinfoByUid";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * The question and the answer are sent as given and are both covered by the sign.
	 */
	public static void setQuestionByUid(Context context, String uid,
			String question, String answer,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/securityquestion";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("question", question);
		map.put("answer", answer);
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * Signs uid, phone, app_key and timestamp and posts them; nothing is added after the sign.
	 */
	public static void sendCodeBind(Context context, String uid, String phone,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/sendcodebind";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("phone", phone);
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	public static void bindPhone(Context context, String uid, String code,
			String pwd, AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/bindphone";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		// The password is encrypted and signed only when it has text, so a null or empty pwd binds
		// without sending a password key at all.
		if (!TextUtils.isEmpty(pwd))
			map.put("password", STAESSecurity.encrypt(SharePreferenceManager
					.getInstance(context).getAppSecret(), pwd));
		map.put("code", code);
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * Only uid, app_key and timestamp are sent, all signed.
	 */
	public static void sendCodeUpdate(Context context, String uid,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/sendcodeupdate";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * type is fixed at "3" and signed with the phone and code; the code is sent as given.
	 */
	public static void verCodeUpdate(Context context, String phone, String code,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/verifyCode";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("code", code);
		map.put("type", "3");
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * Both passwords are encrypted under the same app secret before signing.
	 */
	public static void updatePassword(Context context, String uid,
			String oldPwd, String newPwd,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://ga-api.gamevendor.example/mobile/UserCenter/updatepassword";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("old_password", STAESSecurity.encrypt(
				SharePreferenceManager.getInstance(context).getAppSecret(),
				oldPwd));
		map.put("new_password", STAESSecurity.encrypt(
				SharePreferenceManager.getInstance(context).getAppSecret(),
				newPwd));
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		post(url + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * The auth uid is sent as openid. auth must be non-null, and so must its login type, because
	 * getIndex is called on it.
	 */
	public static void AuthLogin(Context context, Auth auth,
			AsyncHttpResponseHandler responseHandler) {
		String strurl = "https://ga-api.gamevendor.example/mobile/UserCenter/bindopenid";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("openid", auth.getUid());
		// unionid is added only for WeiXin logins, so for other providers the signature covers
		// openid, opentype, app_key and timestamp only.
		if (auth.getLoginType() == LoginType.WeiXin) {
			map.put("unionid", auth.getUnionId());
		}
		// opentype is the login type's index as decimal text, for example 2 becomes "2".
		map.put("opentype", auth.getLoginType().getIndex() + "");
		map.put("app_key", SharePreferenceManager.getInstance(context)
				.getAppKey());
		map.put("timestamp", System.currentTimeMillis());
		String sign = UserCenterApiUtil.buildSign(map,
				SharePreferenceManager.getInstance(context).getAppSecret());
		map.put("sign", sign);
		map.put("token_flag", "2");

		post(strurl + "?" + UserCenterApiUtil.CreateUrlString(map), null,
				responseHandler);
	}

	/**
	 * The access token and uid are inserted verbatim after a URL that already ends in "?"; with
	 * null params get sends this string unchanged.
	 */
	public static void getWeiboUser(Auth auth,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://api.weibo.com/2/users/show.json?";
		url += "access_token=";
		url += auth.getAccessToken();
		url += "&uid=";
		url += auth.getUid();

		get(url, null, responseHandler);
	}

	/**
	 * Same scheme as getWeiboUser; the auth uid is sent as openid.
	 */
	public static void getWeiXinUser(Auth auth,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://api.weixin.qq.com/sns/userinfo?";
		url += "access_token=";
		url += auth.getAccessToken();
		url += "&openid=";
		url += auth.getUid();

		get(url, null, responseHandler);
	}

	/**
	 * The caller's appid is sent as oauth_consumer_key after the token and openid.
	 */
	public static void getQQUser(Auth auth, String appid,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://graph.qq.com/user/get_user_info?";
		url += "access_token=";
		url += auth.getAccessToken();
		url += "&openid=";
		url += auth.getUid();
		url += "&oauth_consumer_key=";
		url += appid;

		get(url, null, responseHandler);
	}

	/**
	 * Only forwards to get with no params; where the downloaded bytes end up is decided by the
	 * FileAsyncHttpResponseHandler.
	 */
	public static void downloadFile(String urlString,
			FileAsyncHttpResponseHandler responseHandler) {

		get(urlString, null, responseHandler);
	}

	/**
	 * The client builds the query from RequestParams, with grant_type fixed to authorization_code
	 * for exchanging the one-time code.
	 */
	public static void getWxToken(String appId, String appSecret, String code,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token";

		RequestParams params = new RequestParams();
		params.put("appid", appId);
		params.put("secret", appSecret);
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		get(url, params, responseHandler);
	}

	// 刷新微信token
	public static void refreshWXToken(String appId, String refreshToken,
			AsyncHttpResponseHandler responseHandler) {
		// Sends the stored refresh token with grant_type refresh_token; no secret is included.
		String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
		RequestParams params = new RequestParams();
		params.put("appid", appId);
		params.put("grant_type", "refresh_token");
		params.put("refresh_token", refreshToken);

		get(url, params, responseHandler);
	}

	/**
	 * Same user-info endpoint as getWeiXinUser, but the client builds the query from the two
	 * values passed in instead of an Auth object.
	 */
	public static void getWxUserinfo(String access_token, String openId,
			AsyncHttpResponseHandler responseHandler) {
		String url = "https://api.weixin.qq.com/sns/userinfo";
		RequestParams params = new RequestParams();
		params.put("access_token", access_token);
		params.put("openid", openId);
		get(url, params, responseHandler);

	}

	// 获取QQ Auth Token
	public static void getQQAuthToken(String code, String appKey,
			String appSecret, String redirectUri,
			AsyncHttpResponseHandler responseHandler) throws UnsupportedEncodingException {
		// Parameters are appended in a fixed order, each but the last followed by "&"; every
		// value, including redirectUri, is inserted verbatim, and the finished string goes to get
		// with null params.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("https://graph.qq.com/oauth2.0/token?");

		stringBuffer.append("client_id=");
		stringBuffer.append(appKey);
		stringBuffer.append("&");

		stringBuffer.append("code=");
		stringBuffer.append(code);
		stringBuffer.append("&");

		stringBuffer.append("redirect_uri=");
		stringBuffer.append(redirectUri);
		stringBuffer.append("&");

		stringBuffer.append("grant_type=");
		stringBuffer.append("authorization_code");
		stringBuffer.append("&");

		stringBuffer.append("client_secret=");
		stringBuffer.append(appSecret);
		get(stringBuffer.toString(), null, responseHandler);

	}

	// 获取QQ openId
	public static void getQQOpenId(String accessToken,
			AsyncHttpResponseHandler responseHandler) {
		// Sends only the access token; the response is left for the handler to parse.
		String url = "https://graph.qq.com/oauth2.0/me";
		RequestParams params = new RequestParams();
		params.put("access_token", accessToken);

		get(url, params, responseHandler);
	}

	public static void refreshQQToken(String appKey, String appSecret,
			String refreshToken, AsyncHttpResponseHandler responseHandler) {
		// The client builds the query with grant_type refresh_token plus the app key, app secret
		// and refresh token.
		String url = "https://graph.qq.com/oauth2.0/token";
		RequestParams params = new RequestParams();
		params.put("grant_type", "refresh_token");
		params.put("client_id", appKey);
		params.put("client_secret", appSecret);
		params.put("refresh_token", refreshToken);
		get(url, params, responseHandler);
	}

	public static void getWbToken(String clientId, String clientSecret,
			String code, String redirectUri,
			AsyncHttpResponseHandler responseHandler) {
		// Builds the query by hand as getQQAuthToken does, but sends it with post and null params,
		// so every value travels in the URL.
		String url = "https://api.weibo.com/oauth2/access_token?";
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(url);
		stringBuffer.append("client_id=");
		stringBuffer.append(clientId);
		stringBuffer.append("&");
		stringBuffer.append("client_secret=");
		stringBuffer.append(clientSecret);
		stringBuffer.append("&");
		stringBuffer.append("grant_type=");
		stringBuffer.append("authorization_code");
		stringBuffer.append("&");
		stringBuffer.append("redirect_uri=");
		stringBuffer.append(redirectUri);
		stringBuffer.append("&");
		stringBuffer.append("code=");
		stringBuffer.append(code);
		
		post(stringBuffer.toString(), null, responseHandler);

	}
	
	//检测游戏钻石是否成功(微信支付是否成功)
	public static void checkGatwayStatus(String depositOrderId, AsyncHttpResponseHandler responseHandler) {
		// The order id is appended straight to the query, with no app key, timestamp or sign.
		String payUrl = "https://ga-api.gamevendor.example/mobile/WeChatCheckPay/handle";
		post(payUrl+"?depositOrderId="+depositOrderId, null, responseHandler);
		
		
	}
	
	public static void uploadImage(String sign,String filePath, AsyncHttpResponseHandler responseHandler) {
		Logger.t(TAG).i("uploadImage:" + filePath);
        File file = new File(filePath);
        
        // Nothing is sent when the file is missing or empty, and then the handler is never called.
        if (file.exists() && file.length() > 0) {
            String url = "https://apis.gamevendor.example/public/upload/v1";
            RequestParams params = new RequestParams();
            params.put("sign",sign);
            // If the file cannot be opened, the trace is printed and the request still goes out
            // with only the sign.
            try {
                params.put("upfile",file );
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            post(url, params, responseHandler);
        }
    }
	
	/**
	 * Posts the content as a JSON body to Contants.TRACK_URL; the encoding exception postJson
	 * declares is caught and printed here, so callers have nothing to handle.
	 */
	public static void retention(String content,AsyncHttpResponseHandler responseHandler){
		try {
			postJson(Contants.TRACK_URL, content, responseHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
