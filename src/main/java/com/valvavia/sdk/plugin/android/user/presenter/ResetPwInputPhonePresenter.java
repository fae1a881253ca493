/*
 * First step of a phone password reset: it asks the server to send a reset code to the entered
 * number. Once the server accepts, it opens ResetPwActivity for the next step. Rejections show a
 * message mapped from the status code, and network failures show the localized net_err string.
 * Every UI call is skipped after onDestory clears the reference.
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
import com.valvavia.sdk.plugin.android.user.activity.uc.ResetPwActivity;
import com.valvavia.sdk.plugin.android.user.model.CodeMsgKeyValue;
import com.valvavia.sdk.plugin.yilewan.R;

import org.apache.http.Header;

public class ResetPwInputPhonePresenter implements InputPhonePresenter {

    private final String TAG = "ResetPwInputPhonePresenter";
    private BaseUi mUi;

    public ResetPwInputPhonePresenter(BaseUi pUi){
        this.mUi = pUi;
    }

    @Override
    public void onGetAuthCodeClick(final String phoneNum) {
        if (mUi != null) {
            Logger.t(TAG).i("getAuthCode");
            // The number is sent as both of the first two arguments, just as
            // ResetPwAuthCodePresenterImpl.getAuthCode does; this handler uses the constructor
            // without the boolean.
            SDKResHttp.getResetPwCode(mUi.getAppContext(), phoneNum, phoneNum,
                    new MyHttpResponseHandler<ResultItem<ResponseItem<Object>>>(new TypeToken<ResultItem<ResponseItem<Object>>>(){}.getType(), mUi.getAppContext()) {

                        @Override
                        protected void onSuccessResponse(
                                ResultItem<ResponseItem<Object>> response) {
                            // A reply with no result object is ignored, and nothing is shown.
                            if(response.getResult()!=null){
                                if (response.getResult().isSuccess()) {
                                    if(mUi!=null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString(mUi.getIntentExtrasKey(), phoneNum);
                                        // Here isGetAuthCode is false, whereas
                                        // PwManagerPresenterImpl opens the same screen with true
                                        // after checking pwdFlag.
                                        bundle.putBoolean("isGetAuthCode", false);
                                        // The phone goes under the UI-supplied extras key, and the
                                        // result comes back under request code 200.
                                        mUi.startActivityForResult(bundle, ResetPwActivity.class, 200);
                                    }
                                } else {
                                    if (mUi != null) {
                                        mUi.showTip(CodeMsgKeyValue.getMsg(response.getResult().getStatus(), response.getResult().getInfo()));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                            super.onFailure(statusCode, headers, responseString, error);
                            // The string lookup and tip are wrapped, so an exception there is
                            // printed instead of escaping the callback.
                            try
                            {
                                if (mUi != null){
                                    mUi.showTip(mUi.getAppContext().getString(R.string.net_err));
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestory() {
        // Later callbacks see the null reference and skip all UI work.
        mUi = null;
    }

}
