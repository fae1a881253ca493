/*
 * Holds the flow shared by the third-party web logins. initWebView stores the web view and the
 * failure text and catches the redirect. loadAuthPage remembers the authorize URL so that
 * authFailed can reload it. A subclass's getToken receives the code and, once it has a token,
 * calls bindOpenId, which asks the SDK server for the account. On success the subclass's
 * getUserInfo fetches the profile, and nicknameHandler ends either way in complete, which logs the
 * user in. initWebView must run before loadAuthPage or authFailed, since both use mWebView.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.TextHttpResponseHandler;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.AuthCode;
import com.valvavia.sdk.plugin.android.user.model.AuthUser;
import com.valvavia.sdk.plugin.android.user.model.QQAuth;
import com.valvavia.sdk.plugin.android.user.model.User;

import org.apache.http.Header;

/**
 * 第三方网页授权登录的共同流程：授权页回调地址带回 code，子类换取 token 与 openid，
 * 以 openid 绑定账号(bindopenid)，取昵称后完成登录
 */
abstract class WebAuthView extends BaseLoginView {

    /**
     * mWebView, mAuthUrl and mFailedTip are set by initWebView and loadAuthPage and are read again
     * on each failure.
     */
    private WebView mWebView;
    private String mAuthUrl;
    private String mFailedTip;

    WebAuthView(Context context) {
        super(context);
    }

    /**
     * 授权页跳到 redirectUri 时取出 code 交给 getToken
     */
    protected void initWebView(WebView webView, final String redirectUri, String failedTip) {
        mWebView = webView;
        mFailedTip = failedTip;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs that start with the redirect address are taken over. Returning true
                // keeps the web view from loading that URL, and any other URL loads as usual.
                if (url.startsWith(redirectUri)) {
                    AuthCode authCode = new AuthCode();
                    // The encoded query string goes to AuthCode.parse, and its code goes to the
                    // subclass's getToken, even when it is empty.
                    authCode.parse(Uri.parse(url).getEncodedQuery());
                    getToken(authCode.getCode());
                    return true;
                }
                return false;
            }
        });
    }

    protected void loadAuthPage(String authUrl) {
        mAuthUrl = authUrl;
        mWebView.loadUrl(mAuthUrl);
    }

    /**
     * 授权失败：提示后重新打开授权页
     */
    protected void authFailed() {
        dismissProgress();
        showToast(mFailedTip);
        // Reloads the URL last passed to loadAuthPage, so the user gets a fresh authorize page
        // after the toast.
        mWebView.loadUrl(mAuthUrl);
    }

    protected abstract void getToken(String code);

    /**
     * 取第三方用户资料，以 nicknameHandler(user) 接收
     */
    protected abstract void getUserInfo(User user, QQAuth auth);

    protected abstract void setNickname(User user, String nickname);

    protected void bindOpenId(final QQAuth auth) {
        SDKResHttp.AuthLogin(getContext(), auth, new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(
                new TypeToken<ResultItem<ResponseItem<User>>>() {
                }.getType(), getContext(), false) {
            @Override
            protected void onSuccessResponse(ResultItem<ResponseItem<User>> t) {
                // A null reply, a null result, or a result not marked success stops here. It
                // dismisses the progress that getToken showed and toasts the server's info text,
                // or 登录失败 when there is no result. The success path leaves the progress to
                // complete.
                if (t != null && t.getResult() != null && t.getResult().isSuccess()) {
                    getUserInfo(t.getResult().getData(), auth);
                } else {
                    dismissProgress();
                    showToast(t == null || t.getResult() == null ? "登录失败" : t.getResult().getInfo());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // The base handler's failure handling runs first, then the progress from getToken
                // is dismissed.
                super.onFailure(statusCode, headers, responseString, error);
                dismissProgress();
            }
        });
    }

    /**
     * 昵称只用于显示，取不到时仍完成登录
     */
    protected TextHttpResponseHandler nicknameHandler(final User user) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A body that fails to parse is only logged and skips the nickname. The login
                // still completes with the user the bind returned.
                try {
                    setNickname(user, new Gson().fromJson(responseString, AuthUser.class).getNickname());
                } catch (Exception e) {
                    Logger.t("WebAuthView").i("user info:" + responseString);
                }
                complete(user);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                complete(user);
            }
        };
    }

    /**
     * Ends each path that has an account: it hides the progress, greets the user by show name, and
     * hands the user to loginSuccess.
     */
    private void complete(User user) {
        dismissProgress();
        showToast("欢迎您," + user.getShowName());
        loginSuccess(user);
    }

    @Override
    public void onBack() {
        // Back reports result code 110 before the base back handling runs.
        setResult(110);
        super.onBack();
    }
}
