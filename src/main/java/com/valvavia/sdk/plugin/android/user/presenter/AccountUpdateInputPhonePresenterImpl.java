/*
 * Sends a phone-binding verification code for the current user and, once the server accepts it,
 * opens AccountUpdateActivity for a result, passing the phone. onGetAuthCodeClick is the public
 * entry; it delegates to getAuthCode, which writes the phone into the view's User before sending
 * uid and phone. A rejected request shows a tip built from the result status and info, and
 * progress is dismissed in onFinish either way.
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
import com.valvavia.sdk.plugin.android.user.activity.uc.AccountUpdateActivity;
import com.valvavia.sdk.plugin.android.user.model.CodeMsgKeyValue;
import com.valvavia.sdk.plugin.android.user.model.User;

/**
 * 绑定手机发送验证码
 */
public class AccountUpdateInputPhonePresenterImpl implements InputPhonePresenter {
    private BaseUi mUi ;

    public AccountUpdateInputPhonePresenterImpl(BaseUi ui) {
        Logger.t(TAG).i("初始化");
        this.mUi = ui ;
    }

    @Override
    public void onDestory() {
        mUi = null ;
    }


    @Override
    public void onGetAuthCodeClick(String phone) {
        Logger.t(TAG).i("onGetAuthCodeClick");
        getAuthCode(phone);
    }


    /**
     * Static, so it is set when the class initializes, before the constructor logs with it, even
     * though it is declared later.
     */
    private static String TAG = "BindPhoneInputPhonePresenterImpl";

    private void getAuthCode(final String phone) {
        if (null != mUi) {
            // The view must supply a non-null User. setPhone runs before the request, whatever the
            // request's outcome.
            User user = mUi.getUser();
            user.setPhone(phone);
            if (null != mUi) {
                mUi.showProgres();
                SDKResHttp.sendCodeBind(mUi.getAppContext(), user.getUid(), user.getPhone(), new MyHttpResponseHandler<ResultItem<ResponseItem<Object>>>(new TypeToken<ResultItem<ResponseItem<Object>>>() {
                }.getType(), mUi.getAppContext()) {

                    @Override
                    protected void onSuccessResponse(ResultItem<ResponseItem<Object>> response) {
                        if (null != mUi && response.getResult() != null) {
                            if (response.getResult().isSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString(mUi.getIntentExtrasKey(), phone);
                                // Uses request code 200; the phone goes under the view's extras
                                // key.
                                mUi.startActivityForResult(bundle,AccountUpdateActivity.class, 200);
                            } else {
                                mUi.showTip(CodeMsgKeyValue.getMsg(response.getResult().getStatus(), response.getResult().getInfo()));
                            }
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (null != mUi) {
                            mUi.dismissProgress();
                        }
                    }
                });
            }
        }
    }
}
