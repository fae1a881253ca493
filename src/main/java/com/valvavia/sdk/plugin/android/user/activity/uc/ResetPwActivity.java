/*
 * Hosts a ResetPwView. After installing it, onCreate reads the isGetAuthCode intent extra and
 * calls either the view's getAuthCode or its startTimer.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.view.uc.ResetPwView;

public class ResetPwActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setContentView(contentView);
        try {
            if (getIntent() != null) {
                // The extra defaults to false, so an intent without it takes the startTimer
                // branch. The cast holds because init always assigns a ResetPwView.
                boolean isGetAuthCode = getIntent().getBooleanExtra("isGetAuthCode", false);
                if (isGetAuthCode) {
                    ((ResetPwView) contentView).getAuthCode();
                } else {
                    ((ResetPwView) contentView).startTimer();
                }
            }
        } catch (Exception e) {

        }

    }

    private void init() {
        contentView = new ResetPwView(that);
        contentView.setBaseActivity(this);
    }
}
