/*
 * Starts WeChat authorization on open: init builds a WeiXinAuthView bound to this activity, and
 * onCreate sets it as content and then calls startAuth with DeviceType.PHONE, a cast that relies
 * on init's assignment.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceType;
import com.valvavia.sdk.plugin.android.user.view.login.WeiXinAuthView;

/**
 * 微信授权登录
 *
 */
public class WxAuthLoginActivity extends BaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);

		init ();
		setContentView (contentView);
		((WeiXinAuthView)contentView).startAuth (DeviceType.PHONE);
	}

	private void init(){
		contentView = new WeiXinAuthView (that);
		contentView.setBaseActivity (this);
	}

}
