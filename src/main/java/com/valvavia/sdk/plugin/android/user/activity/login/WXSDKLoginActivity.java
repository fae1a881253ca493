/*
 * Logs in through WeChat using the Umeng share SDK. onCreate reads the third-party auth config,
 * registers the WeChat key and secret, shows a hidden placeholder view and starts OAuth. The OAuth
 * callback passes openid, unionid and access token to bindOpenId, which trades them with the SDK
 * server for a User. getUserInfo then fetches the WeChat profile to add the nickname. Result 101
 * is set before any network call, and LoginResult.code becomes 200 once the server accepts the
 * binding.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.manager.PluginManager;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.AsyncHttpResponseHandler;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.Auth;
import com.valvavia.sdk.plugin.android.user.model.AuthUser;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.ThirdAuthInfo;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.model.WeiXinAuth;
import com.valvavia.sdk.plugin.yilewan.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.apache.http.Header;

public class WXSDKLoginActivity extends BaseActivity {

    private static String TAG = "WXSDKLoginActivity";
    /**
     * Assigned in weiXinLogin and used there for both the install check and the OAuth call.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Read once in onCreate; if it is null or WeChat login is off, the activity finishes before
     * anything else runs.
     */
    ThirdAuthInfo thirdAuthInfo;

    /**
     * Counts completed profile requests; it is raised only in onFinish of getUserInfo's handler
     * and never reset, so it spans every attempt made by this activity instance.
     */
    protected int userCount = 0;
    /**
     * getUserInfo sends a request only while userCount <= 2, that is at counts 0, 1 and 2, and
     * onFinish finishes the activity when the raised count equals exactly 2.
     */
    protected final int GET_USER_TRY_NO = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thirdAuthInfo = PluginManager.getInstance(that).getAuthInfo();
        if (thirdAuthInfo == null || !thirdAuthInfo.isWxLogin()) {
            finish();
            return;
        }
        // Registered before doOauthVerify so the SDK authorizes against this app's WeChat
        // credentials.
        PlatformConfig.setWeixin(thirdAuthInfo.getWxLogin().getAppKey(), thirdAuthInfo.getWxLogin().getAppSecret());
        // The screen exists only to drive the SDK flow, so its content is an inflated placeholder
        // kept invisible.
        setContentView(getContentView());

        // Set before any callback, so every later finish(), including cancel and error paths,
        // returns 101 to the caller.
        setResult(101);

        weiXinLogin();
    }

    private View getContentView() {
        // Passing a null root means layout params from the XML root element are not applied.
        View contentView = LayoutInflater.from(that).inflate(R.layout.view_empoty, null);
        contentView.setVisibility(View.INVISIBLE);
        return contentView;
    }


    /**
     * Trades openid and unionid for an SDK User; on success it stores the user, sets
     * LoginResult.code to 200 and fetches the profile. A failed or refused request closes with
     * result 101.
     */
    private void bindOpenId(String openId, String unionId, String accessToken) {
        // Final so the response handler can pass this same auth object on to getUserInfo.
        final WeiXinAuth wxAuth = new WeiXinAuth();
        wxAuth.setAccessToken(accessToken);
        wxAuth.setOpenId(openId);
        wxAuth.setUnionid(unionId);
        SDKResHttp.AuthLogin(that, wxAuth,
                new MyHttpResponseHandler<ResultItem<ResponseItem<User>>> (
                        new TypeToken<ResultItem<ResponseItem<User>>>() {
                        }.getType(), that, false) {

                    @Override
                    public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString, error);
                        Tracker.trackAccountEvent(that, 6, 2, 2, 1);
                        setResult(101);
                        finish();
                    }

                    @Override
                    protected void onSuccessResponse(ResultItem<ResponseItem<User>> t) {
                        // A response that parses but is not marked successful closes the activity
                        // with the result set in onCreate.
                        if (t != null && t.getResult() != null && t.getResult().isSuccess()) {
                            // The user is stored now, before the profile request, and is stored
                            // again once the nickname has been added.
                            setUser(t.getResult().getData());
                            LoginResult.code = 200;
                            getUserInfo(t.getResult().getData(), wxAuth);
                        } else {
                            finish();
                        }
                    }
                });
    }


    private void weiXinLogin() {
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        mShareAPI = UMShareAPI.get(that);
        boolean isInstall = mShareAPI.isInstall(that, platform);

        // If the WeChat app is not installed, no OAuth is attempted and the activity closes after
        // a toast.
        if (!isInstall) {
            showToast("没有安装微信");
            finish();
        } else {
            // Each auth callback dismisses this indicator before deciding how to close.
            showProgres();
            //在回调监听中获得openid，accesstoken等值
            mShareAPI.doOauthVerify(that, platform, new UMAuthListener() {
                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    showToast("微信授权失败");
                    dismissProgress();
                    finish();
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    dismissProgress();
                    // Collects only the key names for logging.
                    StringBuilder sb = new StringBuilder();
                    // Binding needs both openid and unionid; if either is empty the failure is
                    // tracked and shown and the activity closes with the result set in onCreate.
                    if (data != null && !TextUtils.isEmpty(data.get("openid"))) {
                        if (!TextUtils.isEmpty(data.get("unionid"))) {
                            // only the returned keys are logged, the values hold tokens
                            for (String key : data.keySet()) {
                                sb.append(key + "\r\n");
                            }

                            Tracker.trackAccountEvent(that, 6, 1, 9, 1);

                            // Only openid and unionid are checked above, so access_token is passed
                            // on even if it is absent.
                            bindOpenId(data.get("openid"), data.get("unionid"), data.get("access_token"));
                            // Logged after bindOpenId has started its asynchronous request, so the
                            // request does not wait for the log.
                            Logger.t(TAG).i(sb.toString());
                        } else {
                            showToast("微信授权失败");
                            Tracker.trackAccountEvent(that, 6, 2, 7, 1);
                            finish();
                        }
                    } else {
                        Tracker.trackAccountEvent(that, 6, 2, 7, 1);
                        showToast("微信授权失败");
                        finish();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    dismissProgress();
                    showToast("微信授权失败");
                    Tracker.trackAccountEvent(that, 6, 2, 7, 1);
                    finish();
                }
            });
        }
    }


    /**
     * Fills in the WeChat nickname, then closes with result 101. An empty body or a failed request
     * triggers another attempt, still bounded by userCount.
     */
    private void getUserInfo(final User user, final Auth auth) {
        // When userCount is already above GET_USER_TRY_NO, no request is sent and the method just
        // returns.
        if (userCount <= GET_USER_TRY_NO) {
            SDKResHttp.getWeiXinUser(auth, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                    // Uses the platform default charset, which on Android is UTF-8.
                    String content = new String(responseBody);
                    Logger.t(TAG).json(content);
                    if (TextUtils.isEmpty(content)) {
                        // The count is checked again here because onFinish may have raised it
                        // since the request was sent.
                        if (userCount <= GET_USER_TRY_NO) {
                            getUserInfo(user, auth);
                        } else {
                            showToast("登录失败");
                            finish();
                        }
                    } else {

                        Gson gson = new Gson();
                        // Parses the profile JSON into AuthUser; only the nickname is copied onto
                        // the SDK user.
                        AuthUser authUser = gson.fromJson(content,
                                AuthUser.class);
                        user.setWxNickName(authUser.getNickname());
                        setUser(user);

                        Tracker.trackAccountEvent(that, 6, 2, 1, 1);

                        dismissProgress();
                        // The welcome toast uses getShowName on the user that was just updated
                        // with the nickname.
                        showToast("欢迎您," + "微信用户" + user.getShowName());
                        LoginResult.code = 200;
                        setResult(101);
                        finish();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Retries at once; this runs before onFinish raises userCount for the current
                    // request, so the first failure calls getUserInfo while the count is still 0,
                    // and onFinish then raises it to 1.
                    Tracker.trackAccountEvent(that, 6, 2, 2, 1);
                    getUserInfo(user, auth);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after onSuccess or onFailure, so each finished request adds
                    // one; the first request ends at 1 and the second at 2, which dismisses
                    // progress and finishes the activity.
                    userCount++;
                    if (userCount == GET_USER_TRY_NO) {
                        dismissProgress();
                        finish();
                    }
                }
            });
        }

    }

}
