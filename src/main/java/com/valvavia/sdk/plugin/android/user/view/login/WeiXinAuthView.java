package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.manager.PluginManager;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceType;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.TextHttpResponseHandler;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.AuthCode;
import com.valvavia.sdk.plugin.android.user.model.AuthUser;
import com.valvavia.sdk.plugin.android.user.model.KeyValue;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.model.WeiXinAuth;
import com.valvavia.sdk.plugin.yilewan.R;

import org.apache.http.Header;

/**
 * 微信网页授权登录：以宿主配置的微信登录账号(wx_login)加载微信扫码授权页，授权后回调地址带回 code，
 * 换取 access_token、openid、unionid，绑定账号(bindopenid)，取微信昵称后完成登录
 */
public class WeiXinAuthView extends BaseLoginView {

    private static final String TAG = "WeiXinAuthView";
    /** 游戏在微信开放平台登记的回调地址(代码中没有，此为占位) */
    private static final String REDIRECT_URI = "https://www.gamevendor.example/oauth/weixin";

    private WebView mWebView;
    private String mAuthUrl;
    private KeyValue mWxLogin;

    public WeiXinAuthView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_web, this);
        setTitle("微信登录");
        getHeadView().setContenView(this);
        mWebView = (WebView) findViewById(R.id.html_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(REDIRECT_URI)) {
                    AuthCode authCode = new AuthCode();
                    authCode.parese(Uri.parse(url).getEncodedQuery());
                    getToken(authCode.getCode());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 宿主没有配置微信登录账号时直接关闭
     */
    public void startAuth(DeviceType type) {
        if (!PluginManager.getInstance(getContext()).getAuthInfo().isWxLogin()) {
            finish();
            return;
        }
        mWxLogin = PluginManager.getInstance(getContext()).getAuthInfo().getWxLogin();
        mAuthUrl = "https://open.weixin.qq.com/connect/qrconnect?response_type=code&scope=snsapi_login&appid="
                + mWxLogin.getAppKey() + "&redirect_uri=" + Uri.encode(REDIRECT_URI)
                + "&state=" + System.currentTimeMillis() + "#wechat_redirect";
        mWebView.loadUrl(mAuthUrl);
    }

    private void authFailed() {
        dismissProgress();
        showToast("微信授权失败");
        mWebView.loadUrl(mAuthUrl);
    }

    /**
     * 返回 {"access_token":"..","expires_in":..,"refresh_token":"..","openid":"..","scope":"..","unionid":".."}
     */
    private void getToken(String code) {
        if (TextUtils.isEmpty(code)) {
            authFailed();
            return;
        }
        showProgres();
        SDKResHttp.getWxToken(mWxLogin.getAppKey(), mWxLogin.getAppSecret(), code, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                WeiXinAuth auth = new WeiXinAuth();
                auth.parseWithJson(responseString);
                if (TextUtils.isEmpty(auth.getAccessToken()) || TextUtils.isEmpty(auth.getUid())) {
                    authFailed();
                } else {
                    bindOpenId(auth);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                authFailed();
            }
        });
    }

    private void bindOpenId(final WeiXinAuth auth) {
        SDKResHttp.AuthLogin(getContext(), auth, new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(
                new TypeToken<ResultItem<ResponseItem<User>>>() {
                }.getType(), getContext(), false) {
            @Override
            protected void onSuccessResponse(ResultItem<ResponseItem<User>> t) {
                if (t != null && t.getResult() != null && t.getResult().isSuccess()) {
                    getUserInfo(t.getResult().getData(), auth);
                } else {
                    dismissProgress();
                    showToast(t == null || t.getResult() == null ? "登录失败" : t.getResult().getInfo());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
                dismissProgress();
            }
        });
    }

    /**
     * 昵称只用于显示，取不到时仍完成登录
     */
    private void getUserInfo(final User user, WeiXinAuth auth) {
        SDKResHttp.getWxUserinfo(auth.getAccessToken(), auth.getUid(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    user.setWxNickName(new Gson().fromJson(responseString, AuthUser.class).getNickname());
                } catch (Exception e) {
                    Logger.t(TAG).i("userinfo:" + responseString);
                }
                complete(user);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                complete(user);
            }
        });
    }

    private void complete(User user) {
        dismissProgress();
        showToast("欢迎您," + user.getShowName());
        loginSuccess(user);
    }

    @Override
    public void onBack() {
        setResult(110);
        super.onBack();
    }
}
