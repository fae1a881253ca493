/*
 * Shows the QQ authorization view and starts authorization at once, passing DeviceType.SIMULATOR
 * when DeviceUtil reports an emulator and DeviceType.PHONE otherwise.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceType;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;
import com.valvavia.sdk.plugin.android.user.view.login.QQAuthView;

/**
 * 一乐玩用户登陆
 * project:yilewan
 * 
 */
public class QQAuthLoginActivity extends BaseActivity {

	/* (non-Javadoc)
	 * @see com.valvavia.sdk.plugin.android.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// The casts below depend on init having built a QQAuthView, and authorization starts only
		// after the view is set as content.
		setContentView(contentView);
		// 判断是否是模拟器
		if (DeviceUtil.isEmulator()) {
			((QQAuthView) contentView).startAuth(DeviceType.SIMULATOR);
		} else {
			((QQAuthView) contentView).startAuth(DeviceType.PHONE);
		}

	}

	private void init() {
		contentView = new QQAuthView(that);
		contentView.setBaseActivity(this);
	}
}
