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
import com.valvavia.sdk.plugin.android.base.util.device.DeviceType;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.TextHttpResponseHandler;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.AuthCode;
import com.valvavia.sdk.plugin.android.user.model.AuthUser;
import com.valvavia.sdk.plugin.android.user.model.LoginType;
import com.valvavia.sdk.plugin.android.user.model.QQAuth;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 微博网页授权登录：加载微博授权页，授权后回调地址带回 code，换取 access_token 与 uid，
 * 以 uid 绑定账号(bindopenid)，取微博昵称后完成登录
 */
public class WBAuthView extends BaseLoginView {

    private static final String TAG = "WBAuthView";
    /** 游戏在微博开放平台登记的应用与回调地址(代码中没有，此为占位) */
    private static final String APP_KEY = "weibo-app-key";
    private static final String APP_SECRET = "weibo-app-secret";
    private static final String REDIRECT_URI = "https://www.gamevendor.example/oauth/weibo";

    private WebView mWebView;
    private String mAuthUrl;

    public WBAuthView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_web_weibo, this);
        setTitle("微博登录");
        getHeadView().setContenView(this);
        mWebView = (WebView) findViewById(R.id.web_view);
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

    public void startAuth(DeviceType type) {
        mAuthUrl = "https://api.weibo.com/oauth2/authorize?response_type=code&client_id=" + APP_KEY
                + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + (type == DeviceType.PHONE ? "&display=mobile" : "");
        mWebView.loadUrl(mAuthUrl);
    }

    private void authFailed() {
        dismissProgress();
        showToast("微博授权失败");
        mWebView.loadUrl(mAuthUrl);
    }

    /**
     * 返回 {"access_token":"..","expires_in":..,"uid":".."}，微博用户以 uid 标识
     */
    private void getToken(String code) {
        if (TextUtils.isEmpty(code)) {
            authFailed();
            return;
        }
        showProgres();
        SDKResHttp.getWbToken(APP_KEY, APP_SECRET, code, Uri.encode(REDIRECT_URI), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                QQAuth auth = new QQAuth() {
                    @Override
                    public LoginType getLoginType() {
                        return LoginType.WeiBo;
                    }
                };
                auth.parseWithJson(responseString);
                try {
                    auth.setOpenId(new JSONObject(responseString).optString("uid", null));
                } catch (Exception e) {
                    Logger.t(TAG).i("access_token:" + responseString);
                }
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

    private void bindOpenId(final QQAuth auth) {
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
    private void getUserInfo(final User user, QQAuth auth) {
        SDKResHttp.getWeiboUser(auth, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    user.setWeiboNickName(new Gson().fromJson(responseString, AuthUser.class).getNickname());
                } catch (Exception e) {
                    Logger.t(TAG).i("users/show:" + responseString);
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
