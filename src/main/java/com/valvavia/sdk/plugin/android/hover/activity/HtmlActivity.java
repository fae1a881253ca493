/*
 * Hosts a web page view inside the plugin activity. The URL and page type come from the launching
 * intent's extras. The URL decides between a plain HtmlView and one with a back button, and a page
 * type of 2 makes the window fullscreen. Back key presses go to the view instead of closing the
 * activity directly.
 */
package com.valvavia.sdk.plugin.android.hover.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.hover.view.HtmlView;
import com.valvavia.sdk.plugin.android.hover.view.HtmlViewWithBack;

public class HtmlActivity extends BaseActivity {

    private final String BACK_FLAG = "canback=1";//含有该标识的页面需要有返回按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras: getExtras returns null when there are none, and the next
        // line would then throw.
        Bundle bundle = getIntent().getExtras();
        String htmlUrl = bundle.getString("html_url");
        int pageType = bundle.getInt("page_type");
        Log.i("", String.format("stsdk htmlactivity htmlurl=%s", htmlUrl));
        // This is a plain substring test, so a URL such as ".../page?canback=1" selects the view
        // with a back button.
        if (!TextUtils.isEmpty(htmlUrl) && htmlUrl.contains(BACK_FLAG)) {
            this.contentView = new HtmlViewWithBack(that, bundle);
        } else {
            this.contentView = new HtmlView(that, bundle);
        }
        //全屏显示
        if (pageType == 2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(this.contentView);
        this.contentView.setBaseActivity(this);
        setAnim();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is passed to the view, and the method still returns false, reporting the
        // event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.contentView != null) {
            contentView.onBack();
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both views chosen in onCreate are HtmlView instances (HtmlViewWithBack extends it), so
        // the cast on the next call holds.
        super.onConfigurationChanged(newConfig);
        ((HtmlView) contentView).onConfigurationChanged(newConfig);
    }

    /**
     * 強制設置為竖屏
     */
    private void changScreenPortrat() {
        try {
            // Requests portrait only when the current requested orientation differs; any exception
            // is printed and ignored.
            int curOritation = this.getRequestedOrientation();
            if (curOritation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
