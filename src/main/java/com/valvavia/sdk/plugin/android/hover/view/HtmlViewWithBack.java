/*
 * HtmlView variant with a back button. init fills the inherited web view, progress bar and
 * container from a layout that also holds the button. The button is hidden when a page starts
 * loading and shown at 100% progress. Pressing it walks back through the web history first; when
 * no history is left, it reopens HtmlActivity on lastUrl (if set) and then finishes the host
 * activity.
 */
package com.valvavia.sdk.plugin.android.hover.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.valvavia.dl.dynamicload.STDLProxyActivity;
import com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity;
import com.valvavia.sdk.plugin.yilewan.R;

public class HtmlViewWithBack extends HtmlView implements View.OnClickListener {

    private Button backBtn;

    public HtmlViewWithBack(Context context, Bundle bundle) {
        super(context, bundle);
        // init must already have assigned backBtn during the super constructor, or this call
        // fails.
        bindOnClickEvent();
    }

    @Override
    public void init(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_html_with_back, this);
        mWebView = view.findViewById(R.id.html_webview);
        progressBar = view.findViewById(R.id.progressBar);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getBackground().setAlpha(0);
        webContainer = findViewById(R.id.web_container);
        backBtn = findViewById(R.id.back);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void bindOnClickEvent() {
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                // The new bundle holds only html_url, so the reopened page reads page_type as 0
                // (not fullscreen) and has no last_url, which ends the chain after one hop.
                if (!TextUtils.isEmpty(lastUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("html_url", lastUrl);
                    startActivity(bundle, HtmlActivity.class);
                }
                ((STDLProxyActivity) mContext).finish();
            }
        }
    }

    @Override
    public void onWebProgressChanged(int newProgress) {
        super.onWebProgressChanged(newProgress);
        if (newProgress == 100) {
            // The button appears only once loading completes, after onPageStared hid it.
            backBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDrawFinish() {
        super.onDrawFinish();
    }

    @Override
    public void onPageStared() {
        super.onPageStared();
        backBtn.setVisibility(View.GONE);
    }

}
