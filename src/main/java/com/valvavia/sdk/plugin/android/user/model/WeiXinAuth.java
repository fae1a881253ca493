package com.valvavia.sdk.plugin.android.user.model;

/**
 * 微信授权信息。与 QQAuth 字段相同(微信 access_token 接口返回的 json 用 parseWithJson 解析)，
 * 另带 unionid，登录类型为微信
 */
public class WeiXinAuth extends QQAuth {

	private static final long serialVersionUID = 4131628716420741722L;

	@Override
	public LoginType getLoginType() {
		return LoginType.WeiXin;
	}

	@Override
	public String getUnionId() {
		return getUnionid();
	}

}
