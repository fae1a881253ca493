/*
 * Completes an account upgrade by binding a phone: onNextClick sends the user's uid, SMS code and
 * password to bindPhone, using the view mUi inherited from AuthCodePresenterImpl. On success the
 * returned User takes the caller's token and a password flag of "1", is passed to the view, the
 * result is set to 100 and the view finishes. Progress is dismissed at the start of the success
 * handler and in the failure handler rather than in onFinish.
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
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import org.apache.http.Header;

/***
 * 升级账号的第一步中，点击下一步按钮
 */
public class AccountUpgradePresenterImpl extends AuthCodePresenterImpl {

    public AccountUpgradePresenterImpl(BaseUi ui) {
        super(ui);
        Logger.t(TAG).i("初始化");
    }


    /***
     * 用验证码和密码绑定手机，完成账号升级
     */
    @Override
    public void onNextClick(User user) {
        if (null != mUi) {
            mUi.showProgres();
            // Tracker events for this flow are (8,1,0,1) on start, (8,1,1,1) on success, (8,1,6,1)
            // on server rejection and (8,2,2,1) on network failure.
            Tracker.trackAccountEvent(mUi.getAppContext(), 8, 1, 0, 1);
            Logger.t(TAG).i("onNextClick");
            SDKResHttp.bindPhone(mUi.getAppContext(), user.getUid(), user.getSmsCode(), user.getPassword(), new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>() { }.getType(), mUi.getAppContext(),false) {

                @Override
                protected void onSuccessResponse(ResultItem<ResponseItem<User>> response) {
                    if (null != mUi) mUi.dismissProgress();

                    if (null != response) {
                        if (null != response.getResult() && response.getResult().isSuccess()) {
                            User responseUser = response.getResult().getData();
                            if (null != mUi) {
                                Tracker.trackAccountEvent(mUi.getAppContext(), 8, 1, 1, 1);
                                // The caller's token is copied onto the returned User before that
                                // User replaces the view's user.
                                responseUser.setToken(user.getToken());
                                responseUser.setPwdFlag("1");
                                mUi.setUser(responseUser);
                                mUi.setResult(100);
                                mUi.finish();
                            }
                        } else {
                            if (null != mUi) {
                                mUi.showToast(response.getResult().getInfo());
                                Tracker.trackAccountEvent(mUi.getAppContext(), 8, 1, 6, 1);
                            }
                        }
                    } else {
                        // A null response shows update_err and tracks no event.
                        if (null != mUi)
                            mUi.showToast(mUi.getAppContext().getString(R.string.update_err));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                    if (null != mUi) {
                        mUi.dismissProgress();
                        mUi.showToast(mUi.getAppContext().getString(R.string.net_err));
                        Tracker.trackAccountEvent(mUi.getAppContext(), 8, 2, 2, 1);

                    }
                    super.onFailure(statusCode, headers, responseBytes, throwable);
                }

            });
        }
    }

    /**
     * Static, so it is ready for the constructor's log call despite being declared last.
     */
    private static String TAG = "AccountUpgradePresenterImpl";
}
