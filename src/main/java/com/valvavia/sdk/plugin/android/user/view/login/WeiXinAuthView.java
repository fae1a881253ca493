/*
 * Runs the WeChat web login on WebAuthView. startAuth checks that the plug-in's auth info has a
 * WeChat login entry, keeps it, and loads the QR authorize page with its app key. The redirect
 * code returns through getToken, which trades it for a token with the same key and secret. A reply
 * with a token and a uid goes to bindOpenId. getUserInfo then asks for the profile with that token
 * and uid, and setNickname stores the WeChat nickname. startAuth must run before getToken, since
 * it sets mWxLogin.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.valvavia.sdk.plugin.android.base.manager.PluginManager;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceType;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.TextHttpResponseHandler;
import com.valvavia.sdk.plugin.android.user.model.KeyValue;
import com.valvavia.sdk.plugin.android.user.model.QQAuth;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.model.WeiXinAuth;
import com.valvavia.sdk.plugin.yilewan.R;

import org.apache.http.Header;

/**
 * 微信网页授权登录：以宿主配置的微信登录账号(wx_login)加载微信扫码授权页，授权后回调地址带回 code，
 * 换取 access_token、openid、unionid，绑定账号(bindopenid)，取微信昵称后完成登录
 */
public class WeiXinAuthView extends WebAuthView {

    /** 游戏在微信开放平台登记的回调地址(代码中没有，此为占位) */
    private static final String REDIRECT_URI = "https://www.gamevendor.example/oauth/weixin";

    /**
     * Set only by startAuth. It supplies the app key for the authorize page and both the key and
     * the secret for the token request.
     */
    private KeyValue mWxLogin;

    public WeiXinAuthView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_web, this);
        setTitle("微信登录");
        getHeadView().setContenView(this);
        initWebView(findViewById(R.id.html_webview), REDIRECT_URI, "微信授权失败");
    }

    /**
     * 宿主没有配置微信登录账号时直接关闭
     */
    public void startAuth(DeviceType type) {
        // Without a WeChat login entry the screen closes, nothing loads, and mWxLogin stays unset.
        if (!PluginManager.getInstance(getContext()).getAuthInfo().isWxLogin()) {
            finish();
            return;
        }
        mWxLogin = PluginManager.getInstance(getContext()).getAuthInfo().getWxLogin();
        // The current time in milliseconds goes in as the state value, so each authorize request
        // carries a different state.
        loadAuthPage("https://open.weixin.qq.com/connect/qrconnect?response_type=code&scope=snsapi_login&appid="
                + mWxLogin.getAppKey() + "&redirect_uri=" + Uri.encode(REDIRECT_URI)
                + "&state=" + System.currentTimeMillis() + "#wechat_redirect");
    }

    /**
     * 返回 {"access_token":"..","expires_in":..,"refresh_token":"..","openid":"..","scope":"..","unionid":".."}
     */
    @Override
    protected void getToken(String code) {
        // An empty or missing code reopens the authorize page without calling the token service.
        if (TextUtils.isEmpty(code)) {
            authFailed();
            return;
        }
        showProgres();
        SDKResHttp.getWxToken(mWxLogin.getAppKey(), mWxLogin.getAppSecret(), code, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // WeiXinAuth parses the whole token reply itself, so both the token and the uid
                // checked below come from this single parse.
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

    @Override
    protected void getUserInfo(User user, QQAuth auth) {
        // Sends the bound auth's token and uid. The reply goes through nicknameHandler, so a
        // failed profile fetch still logs the user in.
        SDKResHttp.getWxUserinfo(auth.getAccessToken(), auth.getUid(), nicknameHandler(user));
    }

    @Override
    protected void setNickname(User user, String nickname) {
        user.setWxNickName(nickname);
    }
}
