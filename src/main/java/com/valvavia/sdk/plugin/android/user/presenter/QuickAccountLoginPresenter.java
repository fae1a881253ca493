/*
 * Drives one-tap account creation and the later binding of a temporary account to a chosen
 * passport and password. Both requests show progress on the LoginUi and go through SDKResHttp.
 * Each reply is handled by a MyHttpResponseHandler whose Gson TypeToken gives the nested generic
 * type to parse into. Callbacks re-check the UI reference, because onDestory can null it while a
 * request is still in flight.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.QuickAccountuserNamePwLoginActivity;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.view.login.LoginUi;

import org.apache.http.Header;

public class QuickAccountLoginPresenter implements LoginPresenter {
    private static String TAG = QuickAccountLoginPresenter.class.getSimpleName();
    /**
     * Set in the constructor and nulled by onDestory; responses can arrive after that, so most
     * uses check it first.
     */
    private LoginUi mUi;

    public QuickAccountLoginPresenter(LoginUi pUi) {
        this.mUi = pUi;
        Logger.t(TAG).i("初始化");
    }

    @Override
    public void login(User user) {

    }

    @Override
    public void onDestory() {
        mUi = null;
    }
    /**
     * Requests a quickly registered account for this device and handles three outcomes. On success
     * it stores the user and reports login success. Status "415" stores any returned user and
     * opens the username/password login screen for a result under code 200. Any other reply shows
     * the server's info text and sets the view back to VISIBLE. A transport failure only hides
     * progress and records a tracking event.
     */
    public void getAccount() {
        if (mUi != null) {
            mUi.showProgres();
            // The device IMEI (else the Android id, else the pseudo id) is sent as the union key.
            String unionKey = DeviceUtil.getReyunDeviceId(mUi.getAppContext());
            // The anonymous TypeToken subclass keeps the full nested generic type at runtime, so
            // the reply parses into ResultItem<ResponseItem<User>>.
            SDKResHttp.realQuickRegister(mUi.getAppContext(), unionKey, new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>(){}.getType(), mUi.getAppContext(), true) {

                @Override
                protected void onSuccessResponse(ResultItem<ResponseItem<User>> response) {
                    // When the response is null, none of the branches below run, including
                    // dismissProgress.
                    if (response != null) {
                        if (mUi != null) {
                            mUi.dismissProgress();
                        }
                        if (response.getResult() != null && response.getResult().isSuccess())
                        {
                            User user = response.getResult().getData();
                            if (mUi != null) {
                                // The user is stored on the UI before loginSuccess is called with
                                // the same object.
                                mUi.setUser(user);
                                // In this flow the tracking call keeps the first, second and
                                // fourth arguments fixed and varies only the third: 1 on success,
                                // 6 on a rejected reply, 2 on a network failure.
                                Tracker.trackAccountEvent(mUi.getAppContext(), 10, 2, 1, 2);
                                mUi.loginSuccess(user);
                            }
                        }else if(response.getResult().getStatus().equals("415")){
                            // Anything thrown while handling the "415" case is printed and
                            // swallowed, so the callback returns normally.
                            try
                            {
                                if(response.getResult().getData()!=null){
                                    mUi.setUser(response.getResult().getData());
                                }
                                mUi.startActivityForResult(QuickAccountuserNamePwLoginActivity.class,200);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        else {

                            if (mUi != null) {
                                mUi.showToast(response.getResult().getInfo());
                                // Along with the server message, the view is set back to VISIBLE.
                                mUi.setVisible(View.VISIBLE);
                                Tracker.trackAccountEvent(mUi.getAppContext(), 10, 2, 6, 2);
                            }
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable error) {
                    // The base handler's failure handling runs before progress is hidden and the
                    // failure is tracked.
                    super.onFailure(statusCode, headers, responseString, error);

                    if (mUi != null) {
                        mUi.dismissProgress();
                        Tracker.trackAccountEvent(mUi.getAppContext(), 10, 2, 2, 2);
                    }
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * password comes before passport; the two are easy to swap. On success
     * oldUser is updated in place and the screen closes with result 100.
     */
    public void tmpAccountAuth(final User oldUser, final String uid, final String password, final String passport) {
        if (mUi != null) {
            mUi.showProgres();
            SDKResHttp.tmpAccountAuth(mUi.getAppContext(), uid, password, passport, new MyHttpResponseHandler<ResultItem<ResponseItem<Object>>>(new TypeToken<ResultItem<ResponseItem<Object>>>(){}.getType(), mUi
                    .getAppContext(), false) {

                @Override
                protected void onSuccessResponse(ResultItem<ResponseItem<Object>> response) {
                    if (mUi != null) {
                        mUi.dismissProgress();
                    }
                    // Any exception thrown while handling the reply, including from the preference
                    // writes or UI calls, is printed and handling stops there.
                    try
                    {
                        if (response != null && response.getResult() != null) {
                            if (response.getResult().isSuccess()) {
                                // Before the user object is touched, the preferences record that
                                // this uid has reset its password, and its login count is set back
                                // to 0.
                                SharePreferenceManager.getInstance(mUi.getAppContext()).saveResetPw(uid, true);
                                SharePreferenceManager.getInstance(mUi.getAppContext()).saveLoginCount(uid, 0);
                                oldUser.setPassport(passport);
                                oldUser.setPassword(password);
                                // Status "0" and pwdFlag "1" are set on the updated user; "1" is
                                // the flag PwManagerPresenterImpl checks before opening
                                // ResetPwActivity.
                                oldUser.setStatus("0");
                                oldUser.setPwdFlag("1");
                                if (mUi!=null) {
                                    mUi.setUser(oldUser);
                                    // LoginResult.code is a static field shared across screens; it
                                    // is set to 200 just before this screen returns result 100 and
                                    // finishes.
                                    LoginResult.code = 200;
                                    mUi.setResult(100);
                                    mUi.finish();
                                }

                            } else if ("203".equals(response.getResult().getStatus()))
                            {
                                mUi.showToast("帐号已经被使用");
                            }else {
                                mUi.showToast(response.getResult().getInfo());
                            }
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable error) {
                    // After the base failure handling, the error is printed and only progress is
                    // hidden; no message is shown from this override.
                    super.onFailure(statusCode, headers, responseString, error);
                    error.printStackTrace();
                    if (mUi != null) {
                        mUi.dismissProgress();
                    }
                }
            });
        }
    }
}
