/*
 * Carries out the personal-center actions by starting screens through the held BaseUi, and sends
 * nickname changes to the server. Clearing mUi in onDestory turns every later action and reply
 * into a no-op.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.activity.login.TipBindPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.AccountSafeActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.PassWordManageActivity;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.umeng.socialize.utils.DeviceConfig;

/**
 * 用户中心界面逻辑实现类
 */
public class UCPresenterImpl implements UCPresenter {

	private BaseUi mUi;
	private final String TAG = "UCPresenterImpl";

	public UCPresenterImpl(BaseUi mUi) {
		this.mUi = mUi;
	}

	@Override
	public void onDestory() {
		mUi = null;
	}

	@Override
	public void onPasswordManageClick() {
		if (mUi != null) {
			//密码管理
			mUi.startActivity(PassWordManageActivity.class);
		}
	}

	@Override
	public void onSafeAccountClick() {
		//账号安全
		if (mUi != null) {
			mUi.startActivity(AccountSafeActivity.class);
		}
	}

	@Override
	public void onBindPhoneTipClick() {
		//更换绑定手机提示界面
		if (mUi != null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isBindPhone", true);
			bundle.putBoolean("isUpdateAccount", true);
			// Both flags are set to true and request code 200 is used, so the prompt screen can
			// tell this entry apart from the one used during login.
			mUi.startActivityForResult(bundle,TipBindPhoneActivity.class,200);
		}
	}

	@Override
	public void changeNickName(final User user) {
		//修改昵称
		if (mUi != null) {
			// Passport, uid, token and the new nickname all come from the same User. That object
			// reaches setUser only on a successful reply, so a failed rename leaves the screen's
			// user as it was. The handler takes its context from the social library's
			// DeviceConfig, not from mUi.
			SDKResHttp.updateUserInfo(mUi.getAppContext(), user.getPassport(),
					user.getUid(), user.getToken(), user.getNickName(),
					new MyHttpResponseHandler<ResponseItem<Object>>(
							new TypeToken<ResponseItem<Object>>() {
							}.getType(), DeviceConfig.context, false) {
						@Override
						protected void onSuccessResponse(
								ResponseItem<Object> response) {
							if (response.isSuccess() && mUi != null) {
								mUi.setUser(user);
							}
						}
					});
		}
	}

}
