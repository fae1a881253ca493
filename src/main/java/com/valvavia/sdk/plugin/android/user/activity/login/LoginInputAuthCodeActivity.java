/*
 * Code-entry screen used during login. The parent onCreate runs the overriding init, so the view
 * is a LoginInputCodeView. Once the parent returns, a LoginAuthCodePresenterImpl is attached and
 * getAuthCode is called on the view.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.presenter.LoginAuthCodePresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.login.InputCodeView;
import com.valvavia.sdk.plugin.android.user.view.login.LoginInputCodeView;

/**
 * 登陆的时候输入验证码
 */
public class LoginInputAuthCodeActivity extends InputAuthCodeActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.t("LoginInputAuthCodeActivity").i("onCreate");
		// Only valid after super.onCreate, because that is where init creates contentView.
		contentView.setPresenter(new LoginAuthCodePresenterImpl(contentView));
		((InputCodeView) contentView).getAuthCode();
	}
	@Override
	protected void init() {
		// The InputCodeView cast in onCreate needs the view built here to be assignable to
		// InputCodeView.
		contentView = new LoginInputCodeView(that);
		contentView.setBaseActivity(this);
	}
}
