/*
 * Fetches a user's details by uid, showing progress until onFinish, and on a successful result
 * replaces the screen's user with the returned record. The caller's token is copied onto that
 * record so the screen's user keeps its token.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.model.QuestionUser;
import com.valvavia.sdk.plugin.android.user.model.User;

public class GetUserInfoPresenterImpl implements BasePresenter {

	private BaseUi mUi;

	public GetUserInfoPresenterImpl(BaseUi ui) {
		mUi = ui;
	}

	@Override
	public void onDestory() {
		mUi = null;
	}

	public void getUserInfoByUid(final User pUser) {

		if (mUi != null) {
			mUi.showProgres();
			SDKResHttp.getUseInfoByUid(mUi.getAppContext(), pUser.getUid(), new MyHttpResponseHandler<ResultItem<ResponseItem<QuestionUser>>>(new TypeToken<ResultItem<ResponseItem<QuestionUser>>>() {
			}.getType(), mUi.getAppContext(), false) {


				@Override
				protected void onSuccessResponse(ResultItem<ResponseItem<QuestionUser>> t) {
					if (t != null && t.getResult() != null && t.getResult().isSuccess()) {
						if (mUi != null) {
							// The data is typed QuestionUser yet assigned to User, so QuestionUser
							// is a User subtype; on a failed or non-success response only the
							// progress dismissal runs.
							User data = t.getResult().getData();
							data.setToken(pUser.getToken());
							mUi.setUser(data);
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
