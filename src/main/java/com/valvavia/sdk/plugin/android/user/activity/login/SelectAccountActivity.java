/*
 * Hosts a SelectOtherLoginView as the whole screen: init builds it and links it back to this
 * activity, and onCreate then installs it as content, so init has to run before setContentView.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.view.login.SelectOtherLoginView;

public class SelectAccountActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init ();
        setContentView (contentView);
    }

    private void init(){
        contentView = new SelectOtherLoginView (that);
        contentView.setBaseActivity (this);
    }

}
