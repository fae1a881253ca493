/*
 * Runs the SMS check that comes before changing a bound phone. getAuthCode asks the server to send
 * a code for the user's uid, and onNextClick submits the phone and code and opens the new-phone
 * screen on success. Each request shows the UI's progress indicator first, and onFinish hides it.
 * Each callback checks mUi, so replies that arrive after onDestory touch nothing.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.activity.uc.BindPhoneInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.model.User;

/**
 * 短信校验界面逻辑
 */
public class UpdateBindPhoneAuthCodePresenterImpl implements AuthCodePresenter {

    private BaseUi mUi;
    public UpdateBindPhoneAuthCodePresenterImpl(BaseUi ui){
        this.mUi = ui;
    }

    @Override
    public void onDestory() {
        this.mUi = null;
    }

    @Override
    public void getAuthCode(User user) {
        if(mUi != null){
            mUi.showProgres();
            SDKResHttp.sendCodeUpdate(mUi.getAppContext(), user.getUid(), new MyHttpResponseHandler<ResponseItem<String>>(new TypeToken<ResponseItem<String>>() {
            }.getType(), mUi.getAppContext(), false) {
                @Override
                protected void onSuccessResponse(ResponseItem<String> response) {
                    if(mUi != null){
                        // A sent code gives no confirmation here. Progress is hidden here and
                        // again in onFinish, so on success it is dismissed twice.
                        mUi.dismissProgress();
                    }
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    if(mUi != null){
                        mUi.dismissProgress();
                    }
                }
            });
        }
    }

    @Override
    public void onNextClick(User user) {
        if(mUi != null){
            mUi.showProgres();
            // Only the phone and SMS code go to the server; the uid used to request the code is
            // not sent again.
            SDKResHttp.verCodeUpdate(mUi.getAppContext(), user.getPhone(),
                    user.getSmsCode(), new MyHttpResponseHandler<ResultItem<ResponseItem<String>>>(new TypeToken<ResultItem<ResponseItem<String>>>() {
                    }.getType(), mUi.getAppContext(), false) {
                        @Override
                        protected void onSuccessResponse(
                                ResultItem<ResponseItem<String>> result) {
                            // A null result or inner result shows no message; only onFinish's
                            // dismissal runs.
                            if (result != null && result.getResult() != null) {
                                if (result.getResult().isSuccess()) {
                                    //验证码成功开始跳转到绑定手机号界面
                                    if(mUi != null){
                                        // The new-phone screen opens with request code 200, and
                                        // this screen stays open under it.
                                        mUi.startActivityForResult(BindPhoneInputPhoneActivity.class,200);
                                    }
                                }else if (TextUtils.equals("400" ,result.getResult().getStatus())) {
                                    if (mUi != null) {
                                        mUi.showToast("验验证码错误或已过期");
                                    }
                                }else {
                                    if(mUi != null){
                                        mUi.showToast(result.getResult().getInfo());
                                    }
                                }
                            }
                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if(mUi != null){
                                mUi.dismissProgress();
                            }
                        }
                    });
        }
    }

}
