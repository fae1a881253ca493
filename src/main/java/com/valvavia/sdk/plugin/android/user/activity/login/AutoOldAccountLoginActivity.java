/*
 * Shows the automatic login screen for an existing account, built as an STAccountAutoLoginView,
 * and then records a tracking event with fixed codes.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.view.login.STAccountAutoLoginView;

/**
 * 一乐玩用户登陆
 * project:yilewan
 * 
 */
public class AutoOldAccountLoginActivity extends BaseActivity {

	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// The tracking call after this line reads the app context from contentView, so it must
		// come after init has created the view.
		setContentView(contentView);

		//埋点
		Tracker.trackAccountEventNoUid(contentView.getAppContext(), 11, 1, 0, 0);


	}

	private void init() {
		Logger.t("AutoOldAccountLoginActivity").i("init");
		contentView = new STAccountAutoLoginView(that);
		contentView.setBaseActivity(this);
	}

}
