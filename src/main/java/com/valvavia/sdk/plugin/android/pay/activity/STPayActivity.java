/*
 * Full-screen pay activity locked to portrait. All its layout and logic live in an STPayView built
 * from the intent extras. The view is installed as the content and given a reference back to this
 * activity.
 */
package com.valvavia.sdk.plugin.android.pay.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.pay.view.STPayView;

public class STPayActivity extends BaseActivity {

    public static int GATWAY_PAY_REQUESTCODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before the view is built, so the view is created for portrait.
        that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
    }

    private void initView() {
        contentView = new STPayView(that, getIntent().getExtras());
        setContentView(contentView);
        // The back-reference is set after the view is installed; setAnim follows as the last step.
        contentView.setBaseActivity(this);
        setAnim();
    }

}
