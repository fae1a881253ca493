package com.valvavia.sdk.plugin.android.user.model;

/**
 * 第三方登录类型。index 与 User.flags 相同(3:QQ 4:微博 5:微信)，作为 opentype 发给服务器
 */
public enum LoginType {
	QQ(3), WeiBo(4), WeiXin(5);

	private LoginType(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	private int index;
}
