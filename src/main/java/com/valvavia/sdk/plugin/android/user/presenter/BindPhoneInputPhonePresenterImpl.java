/*
 * Handles the phone-entry step of binding a phone: the typed number is set on the screen's user, a
 * bind code is requested for that uid and phone, and on success the next screen opens with the
 * phone and the isFromMe flag. A failed result shows a tip built by CodeMsgKeyValue from the
 * status and info. Progress shows before the request and is dismissed in onFinish while the screen
 * is still attached.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.uc.BindPhoneInputAuthCodeActivity;
import com.valvavia.sdk.plugin.android.user.model.CodeMsgKeyValue;
import com.valvavia.sdk.plugin.android.user.model.User;

public class BindPhoneInputPhonePresenterImpl implements InputPhonePresenter {

	private BaseUi mUi;

	/**
	 * Set only by the two-argument constructor, defaults to false, and is forwarded to
	 * BindPhoneInputAuthCodeActivity under the key "isFromMe".
	 */
	private boolean isFromMe = false;

	public BindPhoneInputPhonePresenterImpl(BaseUi ui) {
		Logger.t("BindPhoneInputPhonePresenterImpl").i("初始化");
		mUi = ui;
	}
	public BindPhoneInputPhonePresenterImpl(BaseUi ui,boolean ismine) {
		Logger.t("BindPhoneInputPhonePresenterImpl").i("初始化");
		mUi = ui;
		isFromMe = ismine;
	}

	@Override
	public void onDestory() {
		mUi = null;
	}

	@Override
	public void onGetAuthCodeClick(String phone) {
		Logger.t("BindPhoneInputPhonePresenterImpl").i("onGetAuthCodeClick");
		// 发送用户输入的手机号，获取验证码
		getAuthCode(phone);
	}

	private void getAuthCode(final String phone) {
		if (mUi != null) {
			User user = mUi.getUser();
			user.setPhone(phone);
			if (mUi != null) {
				mUi.showProgres();

				SDKResHttp.sendCodeBind(mUi.getAppContext(), user.getUid(), user.getPhone(), new MyHttpResponseHandler<ResultItem<ResponseItem<Object>>>(new TypeToken<ResultItem<ResponseItem<Object>>>() {
				}.getType(), mUi.getAppContext()) {
					@Override
					protected void onSuccessResponse(ResultItem<ResponseItem<Object>> t) {
						if (mUi != null && t.getResult() != null) {
							if (t.getResult().isSuccess()) { // 返回成功，则传递手机号到下一屏，同时传递isFromMe参数
								Bundle bundle = new Bundle();
								bundle.putString(mUi.getIntentExtrasKey(), phone);
								bundle.putBoolean("isFromMe",isFromMe);
								// Request code 200 identifies this launch when the code screen
								// returns its result to this screen.
								mUi.startActivityForResult(bundle, BindPhoneInputAuthCodeActivity.class,200);

							} else {
								mUi.showTip(CodeMsgKeyValue.getMsg(t.getResult().getStatus(), t.getResult().getInfo()));
							}

						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (mUi != null) {
							mUi.dismissProgress();
						}
					}
				});
			}
		}
	}
}
