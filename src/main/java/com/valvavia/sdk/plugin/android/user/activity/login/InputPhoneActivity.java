/*
 * Base screen for entering a phone number: onCreate calls the overridable init and then shows the
 * contentView it assigned, so subclasses can swap in a different view.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.view.login.InputPhoneView;

public class InputPhoneActivity extends BaseActivity{

	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setContentView(contentView);
	}
	/**
	 * Subclasses override this to install their own view; it runs inside onCreate before
	 * setContentView.
	 */
	protected void init() {
		Logger.t("InputPhoneActivity").i("init");
		contentView = new InputPhoneView(that);
		contentView.setBaseActivity(this);
	}
}
