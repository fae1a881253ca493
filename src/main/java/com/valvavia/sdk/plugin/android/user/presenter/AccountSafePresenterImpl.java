/*
 * Handles the account-security screen's actions: choosing which phone or password-question screen
 * to open, and loading the user's security questions. The view is held as a BaseUi and nulled by
 * onDestory; each branch and callback checks it first. getQuestion shows progress, fetches the
 * questions by uid and, on a non-empty result, caches them and notifies the view, which must then
 * be an AccountSafeUi.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.activity.uc.AuthPwQuestionActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.BindPhoneInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.SetPwQuestionActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.UpdateBindPhoneAuthCodeActivity;
import com.valvavia.sdk.plugin.android.user.model.QuestionUser;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.view.uc.AccountSafeUi;

import org.apache.http.Header;

public class AccountSafePresenterImpl implements AccountSafePresenter {
    private BaseUi mUi;

    public AccountSafePresenterImpl(BaseUi baseUi) {
        this.mUi = baseUi;
    }

    @Override
    public void onDestory() {
        mUi = null;
    }

    /**
     * With no user or an empty phone this opens phone binding; otherwise it passes the current
     * phone under the view's extras key to the screen for changing the bound phone.
     */
    @Override
    public void onSafePhoneClick(User user) {

        if (null != mUi) {
            if (user == null || TextUtils.isEmpty(user.getPhone())) {
                mUi.startActivity(BindPhoneInputPhoneActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(mUi.getIntentExtrasKey(), user.getPhone());
                mUi.startActivity(bundle, UpdateBindPhoneAuthCodeActivity.class);
            }
        }
    }

    /**
     * Only a label equal to the literal "点击修改" opens AuthPwQuestionActivity. Any other text,
     * including null because equals is called on the literal, opens SetPwQuestionActivity with
     * request code 200.
     */
    @Override
    public void onPWQuestionClick(String content) {

        if (null != mUi) {
            if ("点击修改".equals(content)) {
                mUi.startActivity(AuthPwQuestionActivity.class);
            } else {
                mUi.startActivityForResult(SetPwQuestionActivity.class, 200);
            }
        }

    }

    /**
     * user must be non-null, since its uid is read without a check.
     */
    @Override
    public void getQuestion(User user) {
        if (null != mUi) {
            mUi.showProgres();
            SDKResHttp.getQuestionByUid(mUi.getAppContext(), user.getUid(), new MyHttpResponseHandler<ResultItem<ResponseItem<QuestionUser>>>(new TypeToken<ResultItem<ResponseItem<QuestionUser>>>() {
            }.getType(), mUi.getAppContext(), false) {

                @Override
                protected void onSuccessResponse(ResultItem<ResponseItem<QuestionUser>> response) {
                    if (null != response) {
                        if (null != response.getResult() && response.getResult().isSuccess()) {
                            if (null != mUi) {
                                QuestionUser user = response.getResult().getData();


                                // The questions are cached under key "101", and the view is told,
                                // only if at least one of the three is non-empty; with all three
                                // empty the call ends with just the progress dismissed. The cast
                                // requires the view passed to the constructor to implement
                                // AccountSafeUi.
                                if (!TextUtils.isEmpty(user.getSecurityQuestion1())
                                        || !TextUtils.isEmpty(user.getSecurityQuestion2())
                                        || !TextUtils.isEmpty(user.getSecurityQuestion3())) {
                                    mUi.getCacheManager().put("101", user);
                                    ((AccountSafeUi) mUi).onGetQuestionSuccess();

                                }
                            }
                        } else {
                            // A server rejection shows the result's info text and leaves the cache
                            // untouched.
                            if (null != mUi) mUi.showToast(response.getResult().getInfo());
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    super.onFailure(statusCode, headers, responseBytes, error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if(null != mUi)  mUi.dismissProgress();
                }
            });
        }
    }
}
