/*
 * Runs QQ's web OAuth inside a WebView. init gives the WebView, the redirect address and the
 * failure text to WebAuthView, and startAuth loads the authorize page. getToken, overridden from
 * WebAuthView, trades the authorization code for an access token; getOpenId then fetches the
 * openid and hands the filled QQAuth to bindOpenId. getUserInfo and setNickname supply the
 * QQ-specific nickname lookup. An empty value or a failed request at any step ends in authFailed.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.valvavia.sdk.plugin.android.base.util.device.DeviceType;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.http.asynchttpclient.TextHttpResponseHandler;
import com.valvavia.sdk.plugin.android.user.model.QQAuth;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import org.apache.http.Header;

/**
 * QQ 网页授权登录：加载 QQ 授权页，授权后回调地址带回 code，换取 access_token 与 openid，
 * 以 openid 绑定账号(bindopenid)，取 QQ 昵称后完成登录
 */
public class QQAuthView extends WebAuthView {

    /** 游戏在 QQ 互联登记的应用与回调地址(代码中没有，此为占位) */
    private static final String APP_ID = "qq-app-id";
    private static final String APP_KEY = "qq-app-key";
    private static final String REDIRECT_URI = "https://www.gamevendor.example/oauth/qq";

    public QQAuthView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_web, this);
        setTitle("QQ登录");
        getHeadView().setContenView(this);
        initWebView(findViewById(R.id.html_webview), REDIRECT_URI, "QQ授权失败");
    }

    /**
     * 模拟器上显示 PC 样式的授权页，手机上显示移动样式
     */
    public void startAuth(DeviceType type) {
        // state carries the current milliseconds. display=mobile is added only for PHONE, so any
        // other DeviceType gets the default page. The redirect address is URI-encoded because it
        // sits inside a query parameter.
        loadAuthPage("https://graph.qq.com/oauth2.0/authorize?response_type=code&client_id=" + APP_ID
                + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&state=" + System.currentTimeMillis()
                + "&scope=get_user_info" + (type == DeviceType.PHONE ? "&display=mobile" : ""));
    }

    @Override
    protected void getToken(String code) {
        // A null or empty code fails before showProgres, so no request is sent and no progress is
        // shown.
        if (TextUtils.isEmpty(code)) {
            authFailed();
            return;
        }
        showProgres();
        try {
            // The same encoded redirect address sent to the authorize page is sent again, as OAuth
            // requires the two to match. The catch covers exceptions thrown while the request is
            // built or sent; server failures arrive in onFailure instead.
            SDKResHttp.getQQAuthToken(code, APP_ID, APP_KEY, Uri.encode(REDIRECT_URI), new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    QQAuth auth = new QQAuth();
                    // The token reply is read as key=value pairs, not JSON. A reply without an
                    // access token counts as a failure and stops the chain.
                    auth.parseWithKeyValue(responseString);
                    if (TextUtils.isEmpty(auth.getAccessToken())) {
                        authFailed();
                    } else {
                        getOpenId(auth);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    authFailed();
                }
            });
        } catch (Exception e) {
            authFailed();
        }
    }

    /**
     * 返回 callback( {"client_id":"..","openid":".."} );
     */
    private void getOpenId(final QQAuth auth) {
        SDKResHttp.getQQOpenId(auth.getAccessToken(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reply wraps JSON in a callback, so only the text from the first { to the
                // last } is parsed; callback( {"openid":"X"} ); yields {"openid":"X"}.
                if (responseString != null && responseString.contains("{")) {
                    auth.parseWithJson(responseString.substring(responseString.indexOf('{'), responseString.lastIndexOf('}') + 1));
                }
                // getUid is checked after parsing, so a reply without braces, or one that leaves
                // the uid unset, ends in authFailed.
                if (TextUtils.isEmpty(auth.getUid())) {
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
        // Sends the token and openid held in auth together with APP_ID; the handler from
        // nicknameHandler receives the reply for this user.
        SDKResHttp.getQQUser(auth, APP_ID, nicknameHandler(user));
    }

    @Override
    protected void setNickname(User user, String nickname) {
        // The nickname goes into the QQ-specific field of User.
        user.setQqNickName(nickname);
    }
}
