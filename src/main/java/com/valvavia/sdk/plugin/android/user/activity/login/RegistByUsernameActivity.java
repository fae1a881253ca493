/*
 * Shows the registration-by-user-name screen: init builds a RegistByUserNameView bound to this
 * activity, and onCreate makes it the content view.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.view.login.RegistByUserNameView;

/**
 * 
 * project:yilewan
 * 
 */
public class RegistByUsernameActivity extends BaseActivity {

	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setContentView(contentView);
	}

	private void init() {
		// Logs under the tag SelectRegistCategoryActivity, so search logs by that tag rather than
		// by this class name.
		Logger.t("SelectRegistCategoryActivity").i("init");
		contentView = new RegistByUserNameView(that);
		contentView.setBaseActivity(this);
	}
}
