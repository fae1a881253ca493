/*
 * Shows a JoinAtOnceView as the whole screen: onCreate creates it through init, binds it to this
 * activity and sets it as the content view.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.view.login.JoinAtOnceView;

/**
 * 
 * project:yilewan
 * 
 */
public class JoinAtOnceActivity extends BaseActivity {

	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// contentView is assigned by init just above, so this call needs that order.
		setContentView(contentView);
	}

	private void init() {
		Logger.t("JoinAtOnceActivity").i("init");
		contentView = new JoinAtOnceView(that);
		contentView.setBaseActivity(this);
	}
}
