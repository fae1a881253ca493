/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize.bean.SHARE_MEDIA): the platforms a sign-in can
 * go through. Only the one the plug-in names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN
}
