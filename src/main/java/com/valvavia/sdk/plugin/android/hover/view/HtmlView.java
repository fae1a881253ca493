/*
 * Hosts a web page inside an SDK view and connects it to native code in both directions. The
 * constructor configures the WebView and registers bridge handlers in initWebView, then initData
 * restores cookies cached for the page's host and loads the bundle URL. Page scripts call named
 * handlers with a string argument, usually JSON; each handler acts natively and usually answers
 * through its callback with an envelope from getSuccessMsg or getErrorMsg. Handlers share
 * mContext, which many of them cast to Activity, and url, which is attached to every Tracker error
 * report; MWebChromeClient updates the progress bar and titleError.
 */
package com.valvavia.sdk.plugin.android.hover.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.suileyoo.opensdk.common.Constants;
import com.android.suileyoo.opensdk.platform.STSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvavia.dl.dynamicload.STDLProxyActivity;
import com.valvavia.dl.dynamicload.internal.STDLIntent;
import com.valvavia.dl.utils.LOG;
import com.valvavia.sdk.plugin.android.base.manager.CookiesManager;
import com.valvavia.sdk.plugin.android.base.track.ErrType;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.util.PluginUtil;
import com.valvavia.sdk.plugin.android.base.util.ScreenUtil;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity;
import com.valvavia.sdk.plugin.android.jsbridge.WJBridgeHandler;
import com.valvavia.sdk.plugin.android.jsbridge.WJBridgeWebView6;
import com.valvavia.sdk.plugin.android.jsbridge.WJCallbacks;
import com.valvavia.sdk.plugin.android.user.manager.UserManager;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of BaseView that is also registered with the bridge web view as its draw listener;
 * onWebProgressChanged, onPageStared and onDrawFinish are empty here, so a subclass can override
 * them.
 */
public class HtmlView extends BaseView implements WJBridgeWebView6.OnDrawListener {
    private final String TAG = "HtmlView";
    /**
     * Context given to the constructor; orientation, display and close handlers cast it to
     * Activity or STDLProxyActivity, and a wrong type throws inside their try blocks.
     */
    protected Context mContext;
    protected WJBridgeWebView6 mWebView;
    protected ProgressBar progressBar;
    protected RelativeLayout webContainer;
    /**
     * Values a page sends in the screen field of changeScreen: 1 selects portrait and 2 selects
     * landscape.
     */
    private final int SCREEN_MODLE_PORTRAIT = 1;
    private final int SCREEN_MODLE_LANDSCAPE = 2;
    private final String BACK_FLAG = "canback=1";
    /**
     * Page URL read from the bundle key html_url; it is also the URL whose cookies are cached and
     * the URL attached to error reports.
     */
    protected String url = null;
    protected String lastUrl = null;
    /**
     * Set to true once a received title contains error in any case; nothing in this class resets
     * it, and callers read it through isTitleError.
     */
    private boolean titleError = false;
    private Bundle mBundle;
    private int statusBarHeight = 0;
    private int bottomBarHeight = 0;
    private int seccrentHeight = 0;
    private int secreenWidth = 0;

    /**
     * initWebView reads mWebView's settings immediately, so mWebView must already be assigned by
     * init at that point. Settings and handlers are installed before initData loads the URL, so
     * the bridge is in place for the first page.
     */
    public HtmlView(Context context, Bundle bundle) {
        super(context);
        mContext = context;
        mBundle = bundle;
        initWebView();
        initData();

    }

    /**
     * Inflates activity_html into this view and looks up the web view, progress bar and container
     * that the rest of the class reads.
     */
    @Override
    public void init(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_html, this);
        mWebView = view.findViewById(R.id.html_webview);
        // 长按事件屏蔽
        if (Build.VERSION.SDK_INT > 23) {
            // Consumes long presses on API levels above 23 by returning true, so the web view's
            // own long-press handling does not run.
            shiledLongClick();
        }
        progressBar = view.findViewById(R.id.progressBar);
        // 透明设置
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Alpha is also cleared on the background drawable, so whatever lies behind this view
        // shows through the page.
        mWebView.getBackground().setAlpha(0);

        // Container whose layout params are rewritten by the changeAppSize and changeMarginPercent
        // handlers.
        webContainer = findViewById(R.id.web_container);
        // 透明
        this.setBackgroundColor(Color.TRANSPARENT);

        // 设置drawlistener

        mWebView.setOnDrawListener(this);
    }

    /**
     * Reads html_url and last_url from the bundle, restores cached cookies for the URL, then loads
     * it. onConfigurationChanged calls this again, so the same load sequence repeats there.
     */
    private void initData() {
        url = mBundle.getString("html_url");
        lastUrl = mBundle.getString("last_url");
        LOG.i("", String.format("stsdk htmlview htmlurl=%s", url));
        // Cookies must be in the WebView store before loadUrl, so that the first request for the
        // page can carry them.
        setCookie(url);
        mWebView.loadUrl(url);
    }

    // 缓存cookie
    private void cacheCookie(String url) {
        // Copies the cookies the WebView holds for url into CookiesManager, keyed by the URL's
        // host, so setCookie can restore them on a later load. An empty cookie string leaves the
        // stored value as it was, and an unparsable URL is only printed.
        try {
            CookieManager cookieManager = CookieManager.getInstance();

            String cookieStr = cookieManager.getCookie(url);

            URI uri = new URI(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(cookieStr)) {
                CookiesManager.getInstance(mContext).saveString(host, cookieStr);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    // 设置cookie
    private void setCookie(String url) {
        // 读取缓存的cookie 同步到webview
        try {
            // Looks up the cached string for the host, splits it on semicolons and writes each
            // piece separately. For example, a=1; b=2 becomes two synCookies calls, with a=1 and
            // then b=2 after trimming. Any exception here, such as from a bad URL or a null lookup
            // result, is swallowed, so the page still loads without restored cookies.
            URI uri = new URI(url);
            String host = uri.getHost();
            String cookie = CookiesManager.getInstance(mContext).getString(host);
            String[] cookieArray = cookie.split(";");
            if (cookieArray == null || cookieArray.length == 0) {
                return;
            }
            for (int i = 0; i < cookieArray.length; i++) {
                synCookies(mContext, url, cookieArray[i]);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes one cookie for url and flushes it. CookieSyncManager.createInstance has to run before
     * getInstance, which otherwise throws IllegalStateException.
     */
    public void synCookies(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on before every write, so the store takes the value even
        // if acceptance was turned off elsewhere.
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie.trim());
        CookieSyncManager.getInstance().sync();
    }

    private void shiledLongClick() {
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Configures the WebView before any page loads: JavaScript and DOM storage on, and cross
     * access from file URLs off. Wide viewport together with overview mode makes the page's
     * viewport meta tag apply and zooms content out to fit the screen width.
     */
    private void initWebView() {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT > 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        try {
            // Gives the bridge's WebViewClient a reference to this view. If that fails, the error
            // is reported to Tracker and configuration goes on without it.
            mWebView.getmWJBridgeWebViewClient().setmBaseView(this);
        } catch (Exception e) {
            Tracker.trackErrorInfo(mContext, "initWebView", e.toString(), ErrType.CODE_ERROR.getName(), url);
            e.printStackTrace();
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示滚动提示条

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This second scrollbar style call replaces the OUTSIDE_OVERLAY style set above, so
        // INSIDE_OVERLAY is the one in effect.
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebChromeClient(new MWebChromeClient());
        // Exposes this object to page scripts as window.MCLIENT. From API 17, only methods
        // annotated with @JavascriptInterface, here getEnviorment, can be called from JavaScript.
        mWebView.addJavascriptInterface(this, "MCLIENT");
        if (Build.VERSION.SDK_INT > 16) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Lets HTTPS pages load HTTP subresources; the setting only exists from API 21.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Images load automatically only from API 19; on older versions automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // Bridge handlers are registered last, after settings and the chrome client are in place.
        registJsHandler(mWebView);
    }

    /**
     * On rotation or any other configuration change, forces a relayout and redraw, then runs
     * initData again, so cookies are restored and the page is loaded afresh from the bundle URL.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        requestLayout();
        invalidate();
        initData();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Called synchronously from page JavaScript as MCLIENT.getEnviorment() and returns a JSON
     * string of game, device, package, network, SDK and screen values. If a JSONException occurs,
     * filling stops, but the fields added so far are still returned.
     */
    @JavascriptInterface
    public String getEnviorment() {
        JSONObject jsonObj = new JSONObject();
        try {

            // 游戏id 渠道码 是否为模拟器 等环境信息

            jsonObj.put("gameId", Constants.getGameId());
            jsonObj.put("gamePlat", 2);
            // simulator is true only when the device type string equals 2; any other value,
            // including null, gives false.
            jsonObj.put("simulator", "2".equals(Constants.getDeviceType()));
            jsonObj.put("platform", "android");
            jsonObj.put("OSversion", DeviceUtil.getSystemVersionCode());
            jsonObj.put("device", DeviceUtil.getDeviceBrand());
            jsonObj.put("UUID", DeviceUtil.getUniquePsuedoID(mContext));
            jsonObj.put("_deviceid", DeviceUtil.getReyunDeviceId(mContext));
            jsonObj.put("_imei", DeviceUtil.getImei(mContext));
            jsonObj.put("pkgName", DeviceUtil.getPackageName(mContext));
            jsonObj.put("pkgVer", DeviceUtil.getVersionName(mContext));
            jsonObj.put("pkgVerCode", DeviceUtil.getVersionCode(mContext));
            jsonObj.put("channel_id", Constants.getChanelId());
            jsonObj.put("app_package", DeviceUtil.getPackageName(mContext));
            jsonObj.put("app_v_code", Constants.getAppVersionCode());
            jsonObj.put("app_v_name", Constants.getAppVersionName());
            jsonObj.put("net_type", DeviceUtil.getNetworkType(mContext));
            jsonObj.put("sdk_ver", Constants.getSdkVersion());
            jsonObj.put("sdk_v_code", Constants.getSdkVersionCode());
            jsonObj.put("plugin_v_code", Constants.getPluginVersionCode());
            jsonObj.put("plugin_v_name", Constants.getPluginVersionName());
            jsonObj.put("status_bar_height", ScreenUtil.getStatusBarHeight(mContext));

            jsonObj.put("_androidid", DeviceUtil.getAndroidId(mContext));
            jsonObj.put("dev_id", DeviceUtil.getUniquePsuedoID(mContext));
            // Inner try because the cast to Activity or the height lookup can fail. When it does,
            // bottom_keyboard_height is simply absent, and the fields after it are still added.
            try {
                jsonObj.put("bottom_keyboard_height", ScreenUtil.getBottomKeyboardHeight((Activity) mContext));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Inverts the status flag. For example, a status of 0 gives statsClose 1, and any
            // other status gives 0.
            jsonObj.put("statsClose", Constants.getReYunTongjiStatus() == 0 ? 1 : 0);// 统计状态为0时 statsClose 为1
            LOG.i("", String.format("getEnviorment:%s", jsonObj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Moves the web view back one history entry when it has one. With no history, or after
     * onDestroy has cleared mWebView, it does nothing.
     */
    public void onBackPressed() {
        LOG.i("", "111111111htmlView:onBackPressed");
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * Always runs both steps: page history goes back one entry if possible, and then BaseView's
     * own back handling runs regardless.
     */
    @Override
    public void onBack() {
        LOG.i("", "111111111htmlView:onBack");
        onBackPressed();
        super.onBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mWebView is set to null after destroy, so later onBackPressed calls skip navigation. Any
        // failure here is reported to Tracker as CODE_ERROR.
        try {
            mWebView.destroy();
            mWebView = null;
            progressBar.destroyDrawingCache();

        } catch (Exception e) {
            Tracker.trackErrorInfo(mContext, "onDestroy", e.toString(), ErrType.CODE_ERROR.getName(), url);
            e.printStackTrace();
        }

    }

    /**
     * Registers every named handler a page can call. Each handler gets the page's argument as a
     * string and usually replies through function with a getSuccessMsg or getErrorMsg envelope.
     * JSON errors are tracked as DATA_ERROR, and other exceptions as SYS_ERROR or CODE_ERROR.
     * Handlers that return right after a success reply skip the shared error reply at the end of
     * their body.
     */
    private void registJsHandler(final WJBridgeWebView6 webView) {

        // 测试
        webView.registerHandler("callNative", new WJBridgeHandler() {
            @Override
            public void handler(String str, WJCallbacks function) {
                // Shows the raw argument as a toast and replies with plain text followed by the
                // current time in milliseconds, without an envelope.
                LOG.i("HtmlView", "callNative");
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                function.onCallback("来自android的回调数据" + System.currentTimeMillis());

            }
        });

        webView.registerHandler("openAppBrowser", new WJBridgeHandler() {
            @Override
            public void handler(String str, WJCallbacks function) {
                LOG.i("HtmlView", "openAppBrowser:" + str);
                try {
                    JSONObject json = new JSONObject(str);
                    // Expects an object with a url key. A missing key throws JSONException, which
                    // leads to the error reply below.
                    openAppBrowser(json.getString("url"));
                    function.onCallback(getSuccessMsg(JSONObject.quote("打开手机浏览器成功")));
                    return;
                } catch (JSONException e) {
                    Tracker.trackErrorInfo(mContext, "openAppBrowser", e.toString(), ErrType.DATA_ERROR.getName(), url);
                    e.printStackTrace();
                } catch (Exception e) {
                    Tracker.trackErrorInfo(mContext, "openAppBrowser", e.toString(), ErrType.SYS_ERROR.getName(), url);
                    e.printStackTrace();
                }
                // Reached only when the try block threw, because the success path returns early.
                function.onCallback(getErrorMsg("打开浏览器失败"));

            }
        });

        webView.registerHandler("openAppQQ", new WJBridgeHandler() {
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "openAppQQ:" + str);
                    JSONObject json = new JSONObject(String.valueOf(str));
                    // Needs a qq key in the argument. The launch is delegated to PluginUtil, and
                    // any exception from it leads to the shared error reply.
                    PluginUtil.launchQQAdvice(mContext, json.getString("qq"));
                    function.onCallback(getSuccessMsg(JSONObject.quote("打开qq成功")));
                    return;
                } catch (JSONException e) {
                    Tracker.trackErrorInfo(mContext, "openAppQQ", e.toString(), ErrType.DATA_ERROR.getName(), url);
                    e.printStackTrace();
                } catch (Exception e) {
                    Tracker.trackErrorInfo(mContext, "openAppQQ", e.toString(), ErrType.SYS_ERROR.getName(), url);
                    e.printStackTrace();
                }
                function.onCallback(getErrorMsg("打开qq失败"));
            }
        });

        // 支付宝打开
        webView.registerHandler("openAppAlipay", new WJBridgeHandler() {
            // Does not read the argument; it shows a toast and replies success. The error reply is
            // sent only if the toast or the callback throws.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "openAppAlipay");
                    Toast.makeText(mContext, "调用支付宝支付", Toast.LENGTH_LONG).show();
                    function.onCallback(getSuccessMsg(JSONObject.quote("打开支付宝支付成功")));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(getErrorMsg("调用支付宝支付失败"));

                }

            }
        });

        // 微信支付
        webView.registerHandler("openAppWechat", new WJBridgeHandler() {
            // Same shape as openAppAlipay: the argument is ignored, a toast is shown and success
            // is returned.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "openAppWechat");
                    Toast.makeText(mContext, "调用微信支付", Toast.LENGTH_LONG).show();
                    function.onCallback(getSuccessMsg(JSONObject.quote("打开微信成功")));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(getErrorMsg("调用微信支付失败"));

                }
            }
        });

        // 关闭webview
        webView.registerHandler("closeWebview", new WJBridgeHandler() {
            // Clears only the in-memory cache, since false keeps disk files, then finishes the
            // hosting activity, which must be an STDLProxyActivity. No reply is sent to the page.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "closeWebview");
                    webView.clearCache(false);
                    ((STDLProxyActivity) mContext).finish();
                } catch (Exception e) {
                    Tracker.trackErrorInfo(mContext, "closeWebview", e.toString(), ErrType.SYS_ERROR.getName(), url);
                    e.printStackTrace();
                }
            }
        });

        // 调起加群
        webView.registerHandler("openAppQgroup", new WJBridgeHandler() {
            // Requires qq and key fields. When PluginUtil returns false, control falls out of the
            // try, and the page gets the same error reply as for an exception.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "openAppQgroup:" + str);
                    JSONObject json = new JSONObject(String.valueOf(str));
                    boolean returnvalue = PluginUtil.launchQQGroupAdvice(mContext, json.getString("qq"),
                            json.getString("key"));
                    if (returnvalue) {
                        function.onCallback(getSuccessMsg(JSONObject.quote("打开成功")));
                        return;
                    }
                } catch (JSONException e) {
                    Tracker.trackErrorInfo(mContext, "openAppQgroup", e.toString(), ErrType.DATA_ERROR.getName(), url);
                    e.printStackTrace();
                } catch (Exception e) {
                    Tracker.trackErrorInfo(mContext, "openAppQgroup", e.toString(), ErrType.SYS_ERROR.getName(), url);
                    e.printStackTrace();
                }
                function.onCallback(getErrorMsg("打开qq失败"));
            }
        });

        // 获取app 信息

        webView.registerHandler("appEnviroment", new WJBridgeHandler() {
            // Returns a subset of the getEnviorment fields as the data object of a success
            // envelope. On failure it only reports to Tracker and sends no reply.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "appEnviroment:" + str);

                    JSONObject jsonObj = new JSONObject();

                    jsonObj.put("simulator", "2".equals(Constants.getDeviceType()));
                    jsonObj.put("platform", "android");
                    jsonObj.put("OSversion", DeviceUtil.getSystemVersionCode());
                    jsonObj.put("device", DeviceUtil.getDeviceBrand());
                    jsonObj.put("UUID", DeviceUtil.getUniquePsuedoID(mContext));
                    jsonObj.put("dev_id", DeviceUtil.getUniquePsuedoID(mContext));

                    function.onCallback(getSuccessMsg(jsonObj.toString()));

                } catch (JSONException e) {
                    Tracker.trackErrorInfo(mContext, "appEnviroment", e.toString(), ErrType.DATA_ERROR.getName(), url);
                    e.printStackTrace();
                } catch (Exception e) {
                    Tracker.trackErrorInfo(mContext, "appEnviroment", e.toString(), ErrType.CODE_ERROR.getName(), url);
                    e.printStackTrace();
                }
            }
        });
        // 获取用户信息 或者登陆成功后设置数据
        webView.registerHandler("appGetUserinfo", new WJBridgeHandler() {
            // Works as both setter and getter. A non-empty argument is parsed as a User, its uid
            // is stored in Constants, the raw string goes to STSDK as result 4, the user is saved
            // in UserManager, and the string is echoed back. An empty or null argument returns the
            // stored user serialized by Gson; with no stored user, Gson writes null, giving
            // {"code": 200, "data":null}. In both cases, cookies for url are cached first, so a
            // login done in the page persists to later loads.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "appGetUserinfo：" + str);
                    cacheCookie(url);
                    String jsonstr = "";
                    if (!TextUtils.isEmpty(str)) {
                        // 登陆成功将数据传给sdk
                        User user = new Gson().fromJson(str, new TypeToken<User>() {
                        }.getType());
                        Constants.setUid(user.getUid());
                        STSDK.getInstance().onResult(4, str);
                        UserManager.getInstance(mContext).setUser(user);
                        jsonstr = str;
                    } else {
                        // 说明是获取用户信息

                        User tempuser = UserManager.getInstance(mContext).getUser();
                        jsonstr = new Gson().toJson(tempuser);

                    }
                    function.onCallback(getSuccessMsg(jsonstr));
                } catch (Exception e) {
                    Tracker.trackErrorInfo(mContext, "appGetUserinfo", e.toString(), ErrType.DATA_ERROR.getName(), url);
                    e.printStackTrace();
                    function.onCallback(getErrorMsg("获取用户信息失败"));
                }
            }
        });

        // 修改view的大小 和 位置
        webView.registerHandler("changeAppSize", new WJBridgeHandler() {
            // Missing or null width, height, top and left default to 0. A width or height of 0
            // keeps the container's current value. For example, {"height":600} sets the height to
            // 600 pixels, keeps the width and centres the container.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "changeAppSize：" + str);
                    JSONObject json = new JSONObject(str);
                    int width = json.isNull("width") == true ? 0 : json.getInt("width");
                    int height = json.isNull("height") == true ? 0 : json.getInt("height");
                    int top = json.isNull("top") == true ? 0 : json.getInt("top");
                    int left = json.isNull("left") == true ? 0 : json.getInt("left");

                    // 修改view
                    changeViewSize(width, height, top, left);

                    function.onCallback(getSuccessMsg(JSONObject.quote("修改成功")));
                    return;
                } catch (JSONException e) {
                    Tracker.trackErrorInfo(mContext, "changeAppSize", e.toString(), ErrType.DATA_ERROR.getName(), url);
                    e.printStackTrace();
                } catch (Exception e) {
                    Tracker.trackErrorInfo(mContext, "changeAppSize", e.toString(), ErrType.CODE_ERROR.getName(), url);
                    e.printStackTrace();
                }
                function.onCallback(getErrorMsg("修改失败"));
            }
        });

        // 设置屏幕模型
        webView.registerHandler("changeScreen", new WJBridgeHandler() {
            // A missing or null screen field skips the orientation change but still replies
            // success.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "changeScreen:" + str);
                    JSONObject jsonobject = new JSONObject(str);
                    // 设置屏幕模型
                    if (!jsonobject.isNull("screen")) {
                        changeScreen(jsonobject.getInt("screen"));
                    }
                    function.onCallback(getSuccessMsg(JSONObject.quote("修改成功")));
                    return;
                } catch (JSONException e) {
                    Tracker.trackErrorInfo(mContext, "changeScreen", e.toString(), ErrType.DATA_ERROR.getName(), url);
                    e.printStackTrace();
                } catch (Exception e) {
                    Tracker.trackErrorInfo(mContext, "changeScreen", e.toString(), ErrType.CODE_ERROR.getName(), url);
                    e.printStackTrace();
                }
                function.onCallback(getErrorMsg("修改失败"));
            }
        });

        // 根据百分百距离 修改
        webView.registerHandler("changeMarginPercent", new WJBridgeHandler() {
            // Each side is a fraction of the real screen size, and a missing or null side defaults
            // to 0. For example, left 0.1 means a tenth of the screen width; changeMarginPercent
            // converts the fractions to pixels.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "changeMarginPercent:" + str);
                    JSONObject jsonobject = new JSONObject(str);
                    // 读取百分比边距
                    double top = 0, left = 0, bottom = 0, right = 0;
                    if (!jsonobject.isNull("top")) {
                        top = jsonobject.getDouble("top");
                    }
                    if (!jsonobject.isNull("left")) {
                        left = jsonobject.getDouble("left");
                    }
                    if (!jsonobject.isNull("bottom")) {
                        bottom = jsonobject.getDouble("bottom");
                    }
                    if (!jsonobject.isNull("right")) {
                        right = jsonobject.getDouble("right");
                    }
                    // 修改百分比距离
                    changeMarginPercent(top, left, bottom, right);
                    function.onCallback(getSuccessMsg(JSONObject.quote("修改成功")));
                    return;
                } catch (JSONException e) {
                    Tracker.trackErrorInfo(mContext, "changeMarginPercent", e.toString(),
                            ErrType.DATA_ERROR.getName(), url);
                    e.printStackTrace();
                } catch (Exception e) {
                    Tracker.trackErrorInfo(mContext, "changeMarginPercent", e.toString(),
                            ErrType.CODE_ERROR.getName(), url);
                    e.printStackTrace();
                }
                function.onCallback(getErrorMsg("修改失败"));
            }
        });

        // 支付完成
        webView.registerHandler("payComplete", new WJBridgeHandler() {
            // Maps the page's result to STSDK: code 200 becomes result 9, and any other code
            // becomes result 10, both carrying the data string. No reply is sent through function,
            // and a missing code or data field is only reported to Tracker.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "payComplete:" + str);
                    JSONObject jsonobject = new JSONObject(str);
                    int code = jsonobject.getInt("code");
                    if (code == 200) {
                        STSDK.getInstance().onResult(9, jsonobject.getString("data"));
                    } else {
                        STSDK.getInstance().onResult(10, jsonobject.getString("data"));
                    }
                } catch (JSONException e) {
                    Tracker.trackErrorInfo(mContext, "payComplete", e.toString(), ErrType.DATA_ERROR.getName(), url);
                    e.printStackTrace();
                } catch (Exception e) {
                    Tracker.trackErrorInfo(mContext, "payComplete", e.toString(), ErrType.CODE_ERROR.getName(), url);
                    e.printStackTrace();
                }
            }
        });
        // 新开webview
        webView.registerHandler("newWebView", new WJBridgeHandler() {
            // Starts HtmlActivity with the given url under html_url, the same key initData reads.
            // A missing, null or empty url gets an error reply, and no activity is started.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "newWebView data=" + str);
                    JSONObject jsonobject = new JSONObject(String.valueOf(str));
                    if (jsonobject.isNull("url")) {
                        function.onCallback(getErrorMsg("url is null"));
                    } else {
                        String strurl = jsonobject.getString("url");
                        if (TextUtils.isEmpty(strurl)) {
                            function.onCallback(getErrorMsg("url is null"));
                        } else {
                            STDLIntent intent = new STDLIntent();
                            intent.putExtra("html_url", jsonobject.getString("url"));
                            intent.setClass(mContext, HtmlActivity.class);
                            HtmlView.this.startActivity(intent);
                            function.onCallback(getSuccessMsg(JSONObject.quote("打开新webview成功")));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(getErrorMsg("newWebView success"));
                }
            }
        });

        // 退出登陆
        webView.registerHandler("appLogout", new WJBridgeHandler() {
            // Passes the raw argument to STSDK as result 15. The catch repeats that call before
            // the error reply, so STSDK is called again if anything in the try fails.
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "appLogout data:" + str);
                    STSDK.getInstance().onResult(15, str);
                    function.onCallback(getSuccessMsg(JSONObject.quote("logout success")));
                } catch (Exception e) {
                    e.printStackTrace();
                    // 退出登陆返回
                    STSDK.getInstance().onResult(15, str);
                    function.onCallback(getErrorMsg("newWebView success"));
                }
            }
        });

        // 复制到剪切板
        webView.registerHandler("copyToClip", new WJBridgeHandler() {
            // Uses the older android.content.ClipboardManager.setText, which is why the
            // deprecation warning is suppressed. Expects an object with a str field; a missing
            // field or a non-JSON argument leads to the error reply.
            @SuppressWarnings("deprecation")
            @Override
            public void handler(String str, WJCallbacks function) {
                try {
                    LOG.i("HtmlView", "appLogout data:" + str);

                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(new JSONObject(str).getString("str"));
                    function.onCallback(getSuccessMsg(JSONObject.quote("copy success")));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(getErrorMsg("copy success"));
                }
            }
        });

    }

    /**
     * CODE=0, ERRORMSG=msg
     */
    public String getErrorMsg(String msg) {
        // Quotes msg so it becomes a JSON string. For example, getErrorMsg("failed") returns
        // {"code": 0, "errorMsg":"failed"}.
        String errorMsg = "{\"code\": 0, \"errorMsg\":%s}";
        return String.format(errorMsg, JSONObject.quote(msg));
    }

    /**
     * CODE=200, DATA=jsonString
     */
    public String getSuccessMsg(String jsonString) {
        // jsonString is inserted verbatim, so it must already be valid JSON.
        // getSuccessMsg(JSONObject.quote("ok")) returns {"code": 200, "data":"ok"}, while a
        // serialized object string becomes a nested object.
        String succMsg = "{\"code\": 200, \"data\":%s}";
        return String.format(succMsg, jsonString);
    }

    /**
     * 改变 屏幕模型
     * 
     * @param sccreenModle
     */
    private void changeScreen(int sccreenModle) {
        // A value of 1 requests portrait and 2 requests landscape; any other value leaves the
        // orientation alone.
        if (sccreenModle == SCREEN_MODLE_PORTRAIT) {
            changScreenPortrat();
        } else if (sccreenModle == SCREEN_MODLE_LANDSCAPE) {
            changScreenLand();
        }
    }

    private void changScreenLand() {
        try {
            // Requests landscape only when the currently requested orientation differs. A context
            // that is not an Activity throws, and the error is reported as SYS_ERROR.
            if (((Activity) mContext).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            Tracker.trackErrorInfo(mContext, "changScreenLand", e.toString(), ErrType.SYS_ERROR.getName(), url);
            e.printStackTrace();
        }
    }

    private void changScreenPortrat() {
        try {
            // Same check as changScreenLand: portrait is requested only when it is not already the
            // requested orientation.
            if (((Activity) mContext).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // 需要转为竖向
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            Tracker.trackErrorInfo(mContext, "changScreenPortrat", e.toString(), ErrType.SYS_ERROR.getName(), url);
            e.printStackTrace();
        }

    }

    /**
     * 修改容器的宽高, top 和 left 未使用
     * 
     * @throws Exception
     */
    private void changeViewSize(int width, int height, int top, int left) throws Exception {
        // 修改view大小
        try {
            // 最外层
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
            // Values of 0 or below are ignored, so callers pass 0 to keep a dimension. The cast
            // requires webContainer to have LinearLayout params; any exception is rethrown to the
            // handler, which sends the error reply.
            if (height > 0) {
                lp.height = height;
            }
            if (width > 0) {
                lp.width = width;
            }
            // Gravity is set to CENTER on every call, so the resized container stays centred
            // within its LinearLayout parent.
            lp.gravity = Gravity.CENTER;
            webContainer.setLayoutParams(lp);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Uses the display's real size, including system decorations, as the base. For example, on a
     * 1080 by 1920 display, left 0.1 and top 0.05 give margins of 108 and 96 pixels; each cast
     * truncates toward zero.
     */
    private void changeMarginPercent(double top, double left, double bottom, double right) {
        Display mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        mDisplay.getRealSize(outSize);
        setMargins(webContainer, (int) (outSize.x * left), (int) (outSize.y * top),
                (int) (outSize.x * right), (int) (outSize.y * bottom));
    }

    /**
     * Applies the margins only when the view's layout params are MarginLayoutParams. With any
     * other params type, the view is left unchanged and no error is raised.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.setLayoutParams(p);
            v.requestLayout();
        }
    }

    /**
     * Starts a VIEW intent for the URL through this view's startActivity, so the system picks an
     * app able to open the link. An exception from parsing or starting propagates to the
     * openAppBrowser handler.
     */
    private void openAppBrowser(String url) {
        final STDLIntent intent = new STDLIntent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 需要判断是不是全局 竖屏模式
     * 
     * @param screenModle
     */
    private void changeScreenModle(int screenModle) {
        // Acts only for the portrait mode value. When the requested orientation is landscape or
        // unspecified, it requests portrait; other orientations are left as they are.
        int currentScreenModle = ((Activity) mContext).getRequestedOrientation();
        if (screenModle != SCREEN_MODLE_PORTRAIT) {
            return;
        }

        if (currentScreenModle == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || currentScreenModle == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(callback);
    }

    /**
     * Forwards each progress value to the onWebProgressChanged hook and the progress bar, and
     * watches page titles for error pages.
     */
    class MWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            onWebProgressChanged(newProgress);
            LOG.i("", String.format("stsdk plugin onReceivedError newProgress = %d", newProgress));
            // 100 means loading has finished, so the bar is hidden. Any lower value shows the bar
            // with that progress, which also brings it back when a new page starts loading.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LOG.i("", "st sdk plugin onReceivedTitle title=" + title);
            // Case-insensitive substring test: a title such as Page Error sets titleError, and
            // null or empty titles are skipped.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                titleError = true;
            }

        }
    }

    /**
     * Called with every progress update before the progress bar changes; it does nothing here.
     */
    public void onWebProgressChanged(int progress) {
    }

    public void onPageStared() {

    }

    /**
     * Part of the OnDrawListener that init registers on the web view; it does nothing here.
     */
    @Override
    public void onDrawFinish() {

    }

    /**
     * Reports whether any title received so far contained error.
     */
    public boolean isTitleError() {
        return titleError;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LOG.i("", "st sdk plugin onKeyUp keyCode=" + keyCode);
        return super.onKeyUp(keyCode, event);
    }

}
