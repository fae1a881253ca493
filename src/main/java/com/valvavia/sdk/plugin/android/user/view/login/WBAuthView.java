/*
 * Runs the Weibo web login on top of WebAuthView. init binds the web view to the redirect address.
 * startAuth loads the authorize page, and the code the redirect carries comes back into getToken.
 * getToken trades that code for a token through SDKResHttp.getWbToken and builds a QQAuth whose
 * login type reports WeiBo, then hands it to bindOpenId. Once the account is bound, getUserInfo
 * asks for the Weibo profile and setNickname stores its nickname on the user.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.valvavia.sdk.plugin.android.base.util.device.DeviceType;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.TextHttpResponseHandler;
import com.valvavia.sdk.plugin.android.logger.Logger;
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
public class WBAuthView extends WebAuthView {

    /** 游戏在微博开放平台登记的应用与回调地址(代码中没有，此为占位) */
    private static final String APP_KEY = "weibo-app-key";
    private static final String APP_SECRET = "weibo-app-secret";
    /**
     * Used unencoded as the prefix that initWebView matches against each loaded URL, and encoded
     * with Uri.encode in both the authorize and token requests.
     */
    private static final String REDIRECT_URI = "https://www.gamevendor.example/oauth/weibo";

    public WBAuthView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_web_weibo, this);
        setTitle("微博登录");
        getHeadView().setContenView(this);
        initWebView(findViewById(R.id.web_view), REDIRECT_URI, "微博授权失败");
    }

    public void startAuth(DeviceType type) {
        // A PHONE device type adds display=mobile to the authorize query, and any other type gets
        // the default page. init must have run first, because loadAuthPage uses the web view it
        // sets.
        loadAuthPage("https://api.weibo.com/oauth2/authorize?response_type=code&client_id=" + APP_KEY
                + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + (type == DeviceType.PHONE ? "&display=mobile" : ""));
    }

    /**
     * 返回 {"access_token":"..","expires_in":..,"uid":".."}，微博用户以 uid 标识
     */
    @Override
    protected void getToken(String code) {
        // An empty or missing code reopens the authorize page through authFailed without any
        // network call.
        if (TextUtils.isEmpty(code)) {
            authFailed();
            return;
        }
        showProgres();
        SDKResHttp.getWbToken(APP_KEY, APP_SECRET, code, Uri.encode(REDIRECT_URI), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // An anonymous QQAuth reuses its token parsing while reporting the login type as
                // WeiBo.
                QQAuth auth = new QQAuth() {
                    @Override
                    public LoginType getLoginType() {
                        return LoginType.WeiBo;
                    }
                };
                auth.parseWithJson(responseString);
                try {
                    // The uid field of the reply becomes the open id. If the body is not JSON, the
                    // exception is only logged and the open id stays as parseWithJson left it.
                    auth.setOpenId(new JSONObject(responseString).optString("uid", null));
                } catch (Exception e) {
                    Logger.t("WBAuthView").i("access_token:" + responseString);
                }
                // Binding needs both a token and a uid. Without either, the flow starts again at
                // the authorize page.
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
        // The profile reply goes through nicknameHandler, so a failed profile fetch still
        // completes the login.
        SDKResHttp.getWeiboUser(auth, nicknameHandler(user));
    }

    @Override
    protected void setNickname(User user, String nickname) {
        user.setWeiboNickName(nickname);
    }
}
