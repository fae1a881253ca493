/*
 * Test version of the web page view. init inflates a test layout and binds the web view, progress
 * bar and container. The constructor then reads html_url and last_url from the bundle, logs the
 * URL and loads a fixed page instead of html_url. The inner chrome client drives the progress bar
 * and flags pages whose title mentions an error.
 */
package com.valvavia.sdk.plugin.android.hover.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvavia.dl.utils.LOG;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.yilewan.R;

public class TestHtmlView extends BaseView {

    private final String TAG = "HtmlView";

    private final int SCREEN_MODLE_PORTRAIT = 1;//竖屏模式
    private final int SCREEN_MODLE_LANDSCAPE = 2;//横屏模式
    private final String BACK_FLAG = "canback=1";

    protected Context mContext;
    protected WebView mWebView;
    private Bundle mBundle;
    protected String url = null;
    protected String lastUrl = null;
    /**
     * Set to true when a received title contains "error" in any letter case; nothing in this class
     * clears it.
     */
    private boolean titleError = false;//标题包含error
    protected ProgressBar progressBar;
    protected RelativeLayout webContainer;

    public TestHtmlView(Context context, Bundle bundle) {
        super(context);
        this.mContext = context;
        this.mBundle = bundle;
        // initData calls mWebView, so init must have run inside super(context) by this point.
        initData();
    }

    @Override
    public void init(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_html_test, this);
        mWebView = view.findViewById(R.id.html_webview);
        progressBar = view.findViewById(R.id.progressBar);
        webContainer = findViewById(R.id.web_container);
    }

    private void initData() {
        url = mBundle.getString("html_url");
        lastUrl = mBundle.getString("last_url");
        Log.i("", String.format("stsdk htmlview htmlurl=%s", url));
        mWebView.loadUrl("https://www.baidu.com/");
    }

    private void initWebView() {

    }

    class MWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LOG.i("", String.format("stsdk plugin onReceivedError newProgress = %d", newProgress));
            // At 100 the bar is hidden; for example, 40 shows the bar filled to 40.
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
            // The check ignores case, so a title of "404 Error" matches; null or empty titles are
            // skipped.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                titleError = true;
            }
        }

    }

}
