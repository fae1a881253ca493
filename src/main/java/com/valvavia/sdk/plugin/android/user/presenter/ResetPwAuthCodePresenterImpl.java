/*
 * Handles the password-reset step that pairs an SMS code with a new password, building on
 * AuthCodePresenterImpl and the mUi it provides. onNextClick sends the reset. On success it stores
 * the returned user, sets the shared LoginResult.code to 200 and closes with result 100; otherwise
 * it shows the server message as a tip. Progress is hidden in onFinish, not in the success
 * callback. getAuthCode asks for a reset code, and its callbacks add no UI work.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.text.TextUtils;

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

public class ResetPwAuthCodePresenterImpl extends AuthCodePresenterImpl {
    private static String TAG = "LoginAuthCodePresenterImpl";



    /**
     * Holds the latest user fetched by uid; only getUserByUid's success callback writes it.
     */
    private User userDetail;

    public ResetPwAuthCodePresenterImpl(BaseUi pUi) {
        super(pUi);

        Logger.t(TAG).i("构造方法");
    }

    @Override
    public void getAuthCode(User user) {

        if (mUi != null) {
            Logger.t(TAG).i("getAuthCode");
            // The phone number is sent as both of the first two arguments after the context.
            SDKResHttp.getResetPwCode(mUi.getAppContext(), user.getPhone(), user.getPhone(), new MyHttpResponseHandler<ResponseItem<String>>(new TypeToken<ResponseItem<String>>(){}.getType(), mUi.getAppContext(), false) {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    // Both callbacks of this request defer to the base handler; neither touches
                    // the UI.
                    super.onFailure(statusCode, headers, responseBody, error);
                }

                @Override
                protected void onSuccessResponse(ResponseItem<String> response) {
                }
            });
        }
    }

    @Override
    public void onNextClick(final User user) {
        if (mUi != null) {
            mUi.showProgres();
            // The attempt is tracked before the request is sent, whatever its outcome.
            Tracker.trackAccountEvent(mUi.getAppContext(), 2, 1, 0, 1);

            // The account is the passport unless that is null or empty. A user with passport "abc"
            // resets by "abc" even with a phone set; a user with no passport resets by phone.
            String account = TextUtils.isEmpty(user.getPassport()) ? user.getPhone() : user.getPassport();
            // The SMS code, the new password and the chosen account are passed in that order.
            SDKResHttp.resetPw(mUi.getAppContext(), user.getSmsCode(),
                    user.getPassword(), account,
                    new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>(){}.getType(), mUi.getAppContext(), false) {

                        @Override
                        protected void onSuccessResponse(ResultItem<ResponseItem<User>> response) {
                            if (response != null && response.getResult() != null) {
                                // When the UI is gone, neither branch runs and the reply is
                                // dropped.
                                if(mUi!=null&&response.getResult().isSuccess()){
                                    mUi.setUser(response.getResult().getData());
                                    mUi.showToast("修改成功");
                                    // The static LoginResult.code is set to 200 before the screen
                                    // returns result 100 and finishes.
                                    LoginResult.code = 200;
                                    mUi.setResult(100);
                                    mUi.finish();
                                }else if (mUi != null) {
                                    mUi.showTip(response.getResult().getInfo());
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Progress is hidden here rather than in onSuccessResponse, after the
                            // base onFinish has run.
                            super.onFinish();
                            if (mUi != null) {
                                mUi.dismissProgress();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches full user info for pUser's uid. On success it stores the result in userDetail,
     * copies pUser's token onto it and hands it to the UI. onFinish then hides progress and closes
     * the screen with result 100, whatever the reply's success flag was.
     */
    private void getUserByUid(final User pUser) {
        if (mUi != null) {
            Logger.t(TAG).i("getUserByUid");
            SDKResHttp.getUseInfoByUid(mUi.getAppContext(), pUser.getUid(), new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>(){}.getType(), mUi
                    .getAppContext(), false) {

                @Override
                protected void onSuccessResponse(ResultItem<ResponseItem<User>> response) {
                    if(response.getResult()!=null&&response.getResult().isSuccess()){

                        userDetail = response.getResult().getData();
                        if (mUi != null) {
                            // keep the current session token on the refreshed user info
                            userDetail.setToken(pUser.getToken());
                            mUi.setUser(userDetail);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (mUi != null) {
                        mUi.dismissProgress();
                        // Result 100 is set here regardless of whether the lookup succeeded.
                        mUi.setResult(100);
                        mUi.finish();
                    }
                }
            });
        }
    }

    /**
     * Sets the shared static LoginResult.code to 200 and the screen result to 100, without
     * finishing the screen.
     */
    private void loginResult(){
        LoginResult.code = 200;
        mUi.setResult(100);
    }

}
