/*
 * Collects the credentials of a QQ login and exposes them through Auth, with the openid serving as
 * the user ID. Two parsers fill the same fields from different response shapes: parseWithKeyValue
 * reads an '&'-joined key=value string and parseWithJson reads a JSON object. Each parser
 * overwrites only the keys present in its input, so running both on one instance merges their
 * results, and a later value for a key replaces an earlier one.
 */
package com.valvavia.sdk.plugin.android.user.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAuth implements Auth {

	private static final long serialVersionUID = -6809707742392208018L;

	private String KEY_CODE = "code"; // 授权码
	private String KEY_STATE = "state"; // state参数
	private String KEY_OPEN_ID = "openid"; // 用户身份
	private String KEY_ACCESS_TOKEN = "access_token"; // 凭证
	private String KEY_REFRESH_TOKEN = "refresh_token"; // 用于获得新的access_token
	private String KEY_EXPIRES_IN = "expires_in"; // 过期时间
	private String KEY_USER_CANCEL = "usercancel"; // 用户是否取消登录
	private String KEY_UNIONID = "unionid"; // 唯一标识
	private String KEY_SCOPE = "scope"; // 授权范围
	private String code; // 授权码
	private String state; // state参数
	private String openId; // 用户身份
	private String accessToken; // 凭证
	private String refreshToken; // 用于获得新的access_token
	private long expiresIn; // 过期时间
	private String userCancel; // 用户是否取消登录
	private String unionid;
	private String scope;

	/**
	 * Unknown keys, scope among them, are ignored here; code, state and usercancel can only be
	 * filled by this method, not by parseWithJson.
	 */
	public void parseWithKeyValue(String response) {
		if (!TextUtils.isEmpty(response)) {
			String[] strArr = response.split("&");
			if (strArr == null || strArr.length == 0)
				return;
			for (int i = 0; i < strArr.length; i++) {
				// Only tokens that split into exactly two parts are used: "openid=A1" sets openId,
				// but "state=" (the empty trailing part is dropped, leaving one part) or a value
				// holding '=' is skipped. Values are taken as they are, with no URL decoding.
				String[] s = strArr[i].split("=");
				if (s != null && s.length == 2) {
					if (KEY_CODE.equals(s[0])) {
						setCode(s[1]);
					} else if (KEY_ACCESS_TOKEN.equals(s[0])) {
						setAccessToken(s[1]);
					} else if (KEY_EXPIRES_IN.equals(s[0])) {
						try {
							// A non-numeric expires_in is logged and leaves expiresIn at its
							// previous value, which is 0 on a new instance.
							setExpiresIn(Long.parseLong(s[1]));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (KEY_OPEN_ID.equals(s[0])) {
						setOpenId(s[1]);
					} else if (KEY_REFRESH_TOKEN.equals(s[0])) {
						setRefreshToken(s[1]);
					} else if (KEY_STATE.equals(s[0])) {
						setState(s[1]);
					} else if (KEY_USER_CANCEL.equals(s[0])) {
						setUserCancel(s[1]);
					} else if (KEY_UNIONID.equals(s[0])) {
						setUnionid(s[1]);
					}
				}
			}
		}
	}

	/**
	 * 解析json格式的授权信息
	 * 
	 * @param response
	 */
	public void parseWithJson(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject map = new JSONObject(response);
				// isNull is true both for a missing key and for a JSON null, so either case leaves
				// the field untouched.
				if (!map.isNull(KEY_OPEN_ID)) {
					setOpenId(map.getString(KEY_OPEN_ID));
				}
				if (!map.isNull(KEY_UNIONID)) {
					setUnionid(map.getString(KEY_UNIONID));
				}
				if (!map.isNull(KEY_ACCESS_TOKEN)) {
					setAccessToken(map.getString(KEY_ACCESS_TOKEN));
				}
				if (!map.isNull(KEY_REFRESH_TOKEN)) {
					setRefreshToken(map.getString(KEY_REFRESH_TOKEN));
				}
				if (!map.isNull(KEY_EXPIRES_IN)) {
					try {
						// getString also returns numbers as text, so {"expires_in":7200} gives
						// "7200" and then 7200; a non-numeric value is logged and skipped.
						setExpiresIn(Long.parseLong(map
								.getString(KEY_EXPIRES_IN)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (!map.isNull(KEY_SCOPE)) {
					setScope(map.getString(KEY_SCOPE));
				}
			} catch (JSONException e) {
				// Invalid JSON fails when the object is built, is logged, and leaves every field
				// as it was.
				e.printStackTrace();
			}
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * Returns the same field as getAccessToken.
	 */
	public String getAccestToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	@Override
	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUserCancel() {
		return userCancel;
	}

	public void setUserCancel(String userCancel) {
		this.userCancel = userCancel;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	@Override
	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public String getUid() {
		// The QQ openid is what Auth callers receive as the user ID.
		return openId;
	}

	@Override
	public LoginType getLoginType() {
		return LoginType.QQ;
	}

	@Override
	public void parse(String s) {
	}

	@Override
	public String getUnionId() {
		return unionid;
	}

}
