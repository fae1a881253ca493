/*
 * Shows the quick-entry screen used on emulators: onCreate builds a
 * QuickAccountLointInEmulatorView through init, binds it to this activity and sets it as the
 * content view.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.view.login.QuickAccountLointInEmulatorView;

/**
 * 快速进入
 * project:yilewan
 * 
 */
public class QuickAccountLoginInEmulatorActivity extends BaseActivity {

	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Depends on init having assigned contentView on the line above.
		setContentView(contentView);
	}

	private void init() {
		contentView = new QuickAccountLointInEmulatorView(that);
		contentView.setBaseActivity(this);
	}
}
