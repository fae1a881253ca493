/*
 * Auth built from stored values: uid, access token (at) and refresh token (rt) are set through
 * setters and read back through both the Auth getters and the short-named getters.
 */
package com.valvavia.sdk.plugin.android.user.model;

public class CacheAuth implements Auth {

	private static final long serialVersionUID = 3823269436285712211L;
	private String uid;
	private String at;
	private String rt;

	@Override
	public String getAccessToken() {
		return at;
	}

	@Override
	public String getRefreshToken() {
		return rt;
	}

	@Override
	public long getExpiresIn() {
		// No expiry is kept, so this always reports 0; the login type and union ID likewise always
		// come back null.
		return 0;
	}

	@Override
	public String getUid() {
		return uid;
	}

	@Override
	public LoginType getLoginType() {
		return null;
	}

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public void parse(String s) {
	}

	@Override
	public String getUnionId() {
		return null;
	}

}
