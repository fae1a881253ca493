/*
 * Submits a user's first security question and answer for their uid and reports the outcome on the
 * bound screen. setAnswer shows progress and sends the request. On a successful result it caches
 * the user under key "101", returns the question to the caller with result code 100 and closes the
 * screen; any other outcome dismisses progress and shows a message. Each callback checks mUi
 * first, because onDestory may have cleared it while the request was in flight.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.model.QuestionUser;

import org.apache.http.Header;

public class SetPwQuestionPresenterImpl implements SetPwQuestionPresenter {
    private BaseUi mUi;

    public SetPwQuestionPresenterImpl(BaseUi ui) {
        mUi = ui;
    }

    @Override
    public void onDestory() {
        mUi = null;
    }

    @Override
    public void getQuestion(QuestionUser user) {

    }

    @Override
    public void setAnswer(final QuestionUser questionUser) {
        if (null == mUi) {
            return;
        }

        mUi.showProgres();

        SDKResHttp.setQuestionByUid(
                mUi.getAppContext(),
                questionUser.getUid(),
                questionUser.getSecurityQuestion1(),
                questionUser.getSecurityAnswer1(),
                new MyHttpResponseHandler<ResultItem<ResponseItem<String>>>(
                        new TypeToken<ResultItem<ResponseItem<String>>>() {
                        }.getType(), mUi.getAppContext(), false) {

                    @Override
                    protected void onSuccessResponse(
                            ResultItem<ResponseItem<String>> response) {
                        // Three outcomes: success, a failed result showing the server's info text,
                        // or no result at all showing a generic message.
                        if (response != null && response.getResult() != null) {
                            if (response.getResult().isSuccess()) {
                                if (mUi != null) {
                                    mUi.dismissProgress();
                                    mUi.showToast("密保设置成功");
                                    mUi.getCacheManager().put("101", questionUser);
                                    Intent intent = new Intent();
                                    // The caller reads the chosen question back from this extra
                                    // under the UI's key.
                                    intent.putExtra(mUi.getIntentExtrasKey(), questionUser.getSecurityQuestion1());
                                    mUi.setResult(100, intent);
                                    mUi.finish();
                                }
                            } else {
                                if (mUi != null) {
                                    mUi.dismissProgress();
                                    mUi.showToast(response.getResult().getInfo());
                                }
                            }
                        } else {
                            if (mUi != null) {
                                mUi.dismissProgress();
                                mUi.showToast("设置密保问题失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBytes, Throwable throwable) {
                        if (mUi != null) {
                            mUi.dismissProgress();
                            mUi.showToast("网络错误");
                        }
                        // The UI is updated before the base handler runs.
                        super.onFailure(statusCode, headers, responseBytes,
                                throwable);
                    }
                });
    }
}
