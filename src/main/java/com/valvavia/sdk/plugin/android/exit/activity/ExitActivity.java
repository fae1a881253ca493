/*
 * Builds the exit screen: onCreate creates an ExitViewV2 from `that`, makes it the content view,
 * gives it this activity as its host, and then applies setAnim.
 */
package com.valvavia.sdk.plugin.android.exit.activity;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.exit.view.ExitViewV2;
import com.valvavia.sdk.plugin.android.logger.Logger;

public class ExitActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.t("ExitActivity").i("onCreate");

		getIntent().getExtras();
		contentView = new ExitViewV2(that);
		setContentView(contentView);
		contentView.setBaseActivity(this);
		setAnim();
	}
}
