/*
 * Shows the login-choice screen: init logs entry and builds a SelectLoginViewVTwo bound to this
 * activity, and onCreate installs it and then records an account-tracking event with no user id.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.view.login.SelectLoginViewVTwo;

public class SelectLoginActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init ();
        setContentView (contentView);

        //跟踪进入登录页面
        Tracker.trackAccountEventNoUid(contentView.getAppContext(), 11, 1, 0, 0);

    }

    private void init(){
        Logger.t("SelectLoginActivity").i("init");
        // The tracker call in onCreate reads the app context from this view, so the view must
        // exist before that call.
        contentView = new SelectLoginViewVTwo(that);
        contentView.setBaseActivity (this);
    }

}
