/*
 * Moves the login flow from phone entry to LoginInputAuthCodeActivity with no network call,
 * passing the phone under the screen's intent-extras key with request code 201; nothing happens
 * once onDestory has cleared mUi.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.LoginInputAuthCodeActivity;

public class LoginInputPhonePresenterImpl implements InputPhonePresenter {

	private BaseUi mUi;

	public LoginInputPhonePresenterImpl(BaseUi ui) {
		Logger.t("LoginInputPhonePresenterImpl").i("构造方法");
		mUi = ui;
	}

	@Override
	public void onDestory() {
		mUi = null;
	}

	@Override
	public void onGetAuthCodeClick(String phone) {
		if (mUi != null) {
			Logger.t("LoginInputPhonePresenterImpl").i("onGetAuthCodeClick");
			Bundle bundle = new Bundle();
			bundle.putString(mUi.getIntentExtrasKey(), phone);
			mUi.startActivityForResult(bundle, LoginInputAuthCodeActivity.class, 201);
		}
	}

}
