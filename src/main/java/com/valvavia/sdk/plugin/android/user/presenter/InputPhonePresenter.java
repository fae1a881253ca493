/*
 * Presenter contract for a phone-entry screen, taking the typed phone when a code is requested.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;

public interface InputPhonePresenter extends BasePresenter{

	/**
	 * 获取验证码点击
	 * @param phone
	 */
	void onGetAuthCodeClick(String phone);
	
}
