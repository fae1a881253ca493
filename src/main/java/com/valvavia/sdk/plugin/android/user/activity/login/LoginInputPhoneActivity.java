/*
 * Login variant of the phone-entry screen: the parent onCreate builds a LoginInputPhoneView
 * through the overriding init, then this class attaches a LoginInputPhonePresenterImpl and sets
 * the title "账号登录".
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.user.presenter.LoginInputPhonePresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.login.LoginInputPhoneView;

/**
 * 登陆的手机号
 * project:yilewan
 * 
 */
public class LoginInputPhoneActivity extends InputPhoneActivity {

	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, since contentView exists only after the overriding init has
		// run there.
		contentView.setPresenter(new LoginInputPhonePresenterImpl(contentView));
		contentView.setTitle("账号登录");
	}
	
	@Override
	protected void init() {
		contentView = new LoginInputPhoneView(that);
		contentView.setBaseActivity(this);
	}

}
