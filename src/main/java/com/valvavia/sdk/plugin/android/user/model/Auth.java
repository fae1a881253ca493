/*
 * Common view of a third-party login result: tokens, user ID, expiry, login type and union ID,
 * plus a parse hook.
 */
package com.valvavia.sdk.plugin.android.user.model;

import java.io.Serializable;

public interface Auth extends Serializable {

	String getAccessToken();
	
	String getUid();
	
	String getRefreshToken();
	
	long getExpiresIn();
	
	LoginType getLoginType();
	
	String getUnionId();
	
	void parse(String s);
}
