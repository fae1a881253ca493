/*
 * Runs the SMS login: getAuthCode asks for a login code for the phone, and onNextClick sends phone
 * and SMS code for quick registration or login. On success the returned user gets the phone
 * number, LoginResult.code becomes 200, a welcome toast shows, and getUserByUid loads full
 * details; its onFinish hides progress, sets result 100 and finishes the screen. So the progress
 * started in onNextClick is hidden either on a failure path or only after the second request
 * completes.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;

import org.apache.http.Header;

public class LoginAuthCodePresenterImpl extends AuthCodePresenterImpl {

	private static String TAG = "LoginAuthCodePresenterImpl";

	/**
	 * 用于登录时获取用户信息
	 */
	private User userDetail;

	public LoginAuthCodePresenterImpl(BaseUi ui) {
		super(ui);
		Logger.t(TAG).i("构造方法");
	}

	@Override
	public void getAuthCode(User user) {
		if (mUi != null) {
			Logger.t(TAG).i("getAuthCode");
			// The code request shows no progress and leaves the response unread; only the base
			// handler's failure handling runs.
			SDKResHttp.getLoginCode(mUi.getAppContext(), user.getPhone(), new MyHttpResponseHandler<ResponseItem<String>>(new TypeToken<ResponseItem<String>>() {
			}.getType(), mUi.getAppContext(), false) {

				@Override
				protected void onSuccessResponse(ResponseItem<String> t) {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
					super.onFailure(statusCode, headers, responseBytes, error);
				}
			});
		}
	}

	@Override
	public void onNextClick(final User user) {
		if (mUi != null) {
			mUi.showProgres();
			SDKResHttp.getQuickReg(mUi.getAppContext(), user.getPhone(), user.getSmsCode(), new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>() {
			}.getType(), mUi.getAppContext(), false) {


				@Override
				protected void onSuccessResponse(ResultItem<ResponseItem<User>> t) {
					if (t.getResult() != null && t.getResult().isSuccess()) {
						User data = t.getResult().getData();
						// Copies the typed phone onto the returned user, so the welcome toast and
						// the stored user carry the number.
						data.setPhoneNo(user.getPhone());
						loginResult();
						// 获取用户信息
						if (mUi != null) {
							mUi.setUser(data);
							mUi.showToast("欢迎您," + data.getPhoneNo());
							// An isFirstReg of 0 logs the success event with last value 1; any
							// other value logs it with 2.
							if(data.getIsFirstReg()==0){
								Tracker.trackAccountEvent(mUi.getAppContext() , 2, 2, 1, 1);
							}else {
								Tracker.trackAccountEvent(mUi.getAppContext() , 2, 2, 1, 2);
							}
							// Progress stays visible here; getUserByUid's onFinish dismisses it
							// and closes the screen, even if that lookup fails.
							getUserByUid(data);
						}
					} else {
						if (mUi != null) {
							Tracker.trackAccountEvent(mUi.getAppContext() , 2, 2, 5, 1);
							if (t.getResult() != null) {
								mUi.showToast(t.getResult().getInfo());
							}
							// On a rejected result progress is hidden here because no second
							// request follows.
							mUi.dismissProgress();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
					super.onFailure(statusCode, headers, responseBytes, error);

					if (mUi != null) {
						Tracker.trackAccountEvent(mUi.getAppContext() , 2, 2, 2, 1);
						mUi.dismissProgress();
						mUi.showToast("网络错误");
					}

				}


			});
		}
	}
	private void getUserByUid(final User pUser) {
		if (mUi != null) {
			Logger.t(TAG).i("getUserByUid");
			SDKResHttp.getUseInfoByUid(mUi.getAppContext(), pUser.getUid(), new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>() {
			}.getType(), mUi.getAppContext(), false) {



				@Override
				protected void onSuccessResponse(ResultItem<ResponseItem<User>> t) {
					if (t.getResult() != null) {
						if (t.getResult().isSuccess()) {
							userDetail = t.getResult().getData();
							if (mUi != null) {
								userDetail.setToken(pUser.getToken());
								mUi.setUser(userDetail); 
							}
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					if (mUi != null) {
						mUi.dismissProgress();
						// Runs after the lookup either succeeds or fails, so once quick login
						// succeeded the screen closes with result 100 whether or not the details
						// arrived.
						mUi.setResult(100);
						mUi.finish();
					}
				}
			});
		}
	}

	/**
	 * Sets code 200, and result 100 while the screen is still there.
	 */
	private void loginResult() {
		LoginResult.code = 200;
		if (mUi != null) {
			mUi.setResult(100);
		}
	}
}
