/*
 * Registration variant of the phone-entry screen. It reuses the LoginInputPhoneView and
 * LoginInputPhonePresenterImpl pair that the login variant uses. It differs only in the title
 * "账号注册", which is set after the parent onCreate has built the view.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.presenter.LoginInputPhonePresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.login.LoginInputPhoneView;

/**
 * 注册手机号
 * project:yilewan
 * 
 */
public class RegistInputPhoneActivity extends InputPhoneActivity {
	
	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs under the tag LoginInputPhoneActivity, so entries from this screen carry the login
		// screen's tag.
		Logger.t("LoginInputPhoneActivity").i("onCreate");
		// Runs after super.onCreate, because contentView exists only once the overriding init has
		// run there.
		contentView.setPresenter(new LoginInputPhonePresenterImpl(contentView));
		contentView.setTitle("账号注册");
	}
	
	@Override
	protected void init() {
		contentView = new LoginInputPhoneView(that);
		contentView.setBaseActivity(this);
	}

}
