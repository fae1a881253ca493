/*
 * Dialog-style pay activity: it builds an STPayDlgView from the intent extras and shows it.
 */
package com.valvavia.sdk.plugin.android.pay.activity;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.pay.view.STPayDlgView;

public class STPayDlgActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first, because setContentView needs the contentView it creates.
		init();
		setContentView(contentView);
	}

	private void init(){
		contentView = new STPayDlgView(that,getIntent().getExtras());
        contentView.setBaseActivity(this);
        setAnim();
	}
}
