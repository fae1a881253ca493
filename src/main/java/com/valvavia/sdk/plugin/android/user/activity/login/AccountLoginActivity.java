/*
 * Shows the account login screen: onCreate builds an STAccountLoginView bound to this activity and
 * makes it the content view.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.view.login.STAccountLoginView;

/**
 * 一乐玩用户登陆
 * project:yilewan
 * 
 */
public class AccountLoginActivity extends BaseActivity {

	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before setContentView, because that call shows the contentView init
		// assigns.
		init();
		setContentView(contentView);
	}

	private void init() {
		Logger.t("AccountLoginActivity").i("init");
		contentView = new STAccountLoginView(that);
		contentView.setBaseActivity(this);
	}
}
