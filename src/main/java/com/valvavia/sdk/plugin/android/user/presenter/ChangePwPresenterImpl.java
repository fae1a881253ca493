/*
 * Submits a password change for the user's uid with the old and new passwords. A successful result
 * shows a toast and finishes the screen; a rejected result shows the server's info, a null
 * response a fixed failure message, and an HTTP failure a network-error toast. onFinish dismisses
 * progress, and each callback checks mUi since onDestory can clear it before the response arrives.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.model.Password;
import com.valvavia.sdk.plugin.android.user.model.User;

import org.apache.http.Header;

public class ChangePwPresenterImpl implements PwPresenter {

	private BaseUi mUi;

	public ChangePwPresenterImpl(BaseUi ui) {
		mUi = ui;
	}

	@Override
	public void onDestory() { 
		mUi = null;
	}

	@Override
	public void onNextClick(User user, Password pw) {
		if (mUi != null) {
			SDKResHttp.updatePassword(mUi.getAppContext(), user.getUid(),
					pw.getOldPw(), pw.getNewPw(),
					new MyHttpResponseHandler<ResultItem<ResponseItem<Object>>>(
							new TypeToken<ResultItem<ResponseItem<Object>>>() {
							}.getType(), mUi.getAppContext(), false) {

						@Override
						protected void onSuccessResponse(
								ResultItem<ResponseItem<Object>> t) {
							if (mUi != null) {
								// A null parsed response falls to the generic failure toast; a
								// non-null one is split by the result's success flag.
								if (t != null) {
									if (t.getResult().isSuccess()) {
										mUi.showToast("密码修改成功");
										mUi.finish();
									} else {
										mUi.showToast(t.getResult().getInfo()); 
									}
								} else {
									mUi.showToast("修改密码失败");
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBytes, Throwable error) {
							super.onFailure(statusCode, headers, responseBytes, error);
							if (mUi != null) {
								mUi.showToast("网络错误");
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							if (mUi != null) {
								mUi.dismissProgress();
							}
						}

					}

			);
		}
	}
	 
}
