/*
 * Hosts a ResetTempAccountPwView. init builds it from this activity's intent extras, which go to
 * the view as they are, links it to this activity, and onCreate installs it.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.view.uc.ResetTempAccountPwView;

public class ResetTempAccountPwActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setContentView(contentView);
    }

    private void init() {
        contentView = new ResetTempAccountPwView(that, getIntent().getExtras());
        contentView.setBaseActivity(this);
    }
}
