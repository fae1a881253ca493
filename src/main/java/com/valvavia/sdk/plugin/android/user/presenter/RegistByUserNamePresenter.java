/*
 * Sends a username registration request built from the user's password and passport, and reports
 * the outcome to the RegistUi. On success the returned user goes to registSuccess. On a rejected
 * reply, CodeMsgKeyValue builds the message shown from the status code and the server's info. Both
 * callbacks re-check the UI reference, which onDestory clears.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.CodeMsgKeyValue;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.view.login.RegistUi;

import org.apache.http.Header;

public class RegistByUserNamePresenter implements RegistPresenter {

    private final String TAG = "RegistByUserNamePresenter";
    private RegistUi mUi;

    public RegistByUserNamePresenter(RegistUi pUi) {
        this.mUi = pUi;
    }

    @Override
    public void regist(User usr) {
        if (mUi != null) {
            mUi.showProgres();
            // The password is passed before the passport, the same order tmpAccountAuth in
            // QuickAccountLoginPresenter uses after the uid.
            SDKResHttp.userRegister(mUi.getAppContext(), usr.getPassword(), usr.getPassport(), new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>(){}.getType(), mUi.getAppContext(), false) {

                @Override
                protected void onSuccessResponse(ResultItem<ResponseItem<User>> response) {
                    // The outer try prints and swallows any exception thrown while handling the
                    // reply, so the callback always returns normally.
                    try {

                    // Progress is hidden only while the UI is still attached; after onDestory the
                    // whole reply is dropped.
                    if (mUi != null) {
                        mUi.dismissProgress();


                        if (response != null) {
                            // Logging the returned data sits in its own try, so a failure to
                            // serialise it does not stop the success or error handling below.
                            try
                            {
                                Logger.t("TAG").i(new Gson().toJson(response.getResult().getData()));

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if (response.getResult() != null && response.getResult().isSuccess()) {
                                // This tracking call differs from the failure one only in its
                                // third argument: 1 here, 2 on a network failure.
                                Tracker.trackAccountEvent(mUi.getAppContext(), 14, 2, 1, 2);
                                mUi.registSuccess(response.getResult().getData());
                            } else {
                                // The text shown comes from CodeMsgKeyValue, which is given the
                                // status and the server's info string.
                                mUi.showToast(CodeMsgKeyValue.getMsg(response.getResult().getStatus(), response.getResult().getInfo()));
                            }
                        }
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable error) {
                    super.onFailure(statusCode, headers, responseString, error);
                    // On a transport failure this override only hides progress and tracks the
                    // event; it shows no message itself.
                    if (mUi != null) {
                        mUi.dismissProgress();
                        Tracker.trackAccountEvent(mUi.getAppContext(), 14, 2, 2, 2);
                    }
                }
            });
        }
    }

    @Override
    public void onDestory() {
        mUi = null;
    }
}
