/*
 * Requests a bind verification code for a user's uid and phone through SDKResHttp. The screen is
 * held in mUi until onDestory clears it, and each callback checks mUi so a response arriving after
 * teardown does nothing.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.model.User;

public class AuthCodePresenterImpl implements AuthCodePresenter {

	/**
	 * Protected so LoginAuthCodePresenterImpl can reuse the same screen reference and null check.
	 */
	protected BaseUi mUi;

	public AuthCodePresenterImpl(BaseUi ui) {
		mUi = ui;
	}

	@Override
	public void onDestory() {
		mUi = null;
	}

	@Override
	public void getAuthCode(User user) {
		if (mUi != null) {
			SDKResHttp.sendCodeBind(mUi.getAppContext(), user.getUid(), user.getPhone(), new MyHttpResponseHandler<ResultItem<ResponseItem<Object>>>(
					new TypeToken<ResultItem<ResponseItem<Object>>>() {
					}.getType(), mUi.getAppContext()) {

				@Override
				protected void onSuccessResponse(ResultItem<ResponseItem<Object>> t) {
					// Only a not-success result reaches the screen, as a tip with the server's
					// info; success is silent.
					if(mUi!=null && t.getResult()!=null && !t.getResult().isSuccess() ){
						mUi.showTip(t.getResult().getInfo());
					}
				}

			});
		}

	}

	@Override
	public void onNextClick(User user) {

	}


}
