/*
 * Shows a BindPhoneTipView built from the launching intent's extras; init creates and binds the
 * view, and onCreate installs it afterwards.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.view.login.BindPhoneTipView;

public class TipBindPhoneActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init ();
        setContentView (contentView);
    }

    private void init(){
        Logger.t("TipBindPhoneActivity").i("init");
        // getExtras() returns null when the caller attached no extras, and the view then receives
        // that null.
        contentView = new BindPhoneTipView (that,getIntent ().getExtras ());
        contentView.setBaseActivity (this);
    }

}
