/*
 * Base screen for entering a verification code: onCreate calls the overridable init and then shows
 * whatever contentView it set, so subclasses can supply their own view.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.view.login.InputCodeView;

public class InputAuthCodeActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setContentView(contentView);
	}

	/**
	 * Protected so subclasses can replace the view; onCreate calls it before setContentView.
	 */
	protected void init() {
		contentView = new InputCodeView(that);
		contentView.setBaseActivity(this);
	}
	
}
