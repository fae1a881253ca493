/*
 * Starts Weibo authorization as soon as the screen opens: init builds a WBAuthView bound to this
 * activity, and onCreate sets it as content and then calls startAuth with DeviceType.PHONE, a cast
 * that holds because init assigns a WBAuthView.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceType;
import com.valvavia.sdk.plugin.android.user.view.login.WBAuthView;

/**
 * 微博登录
 */
public class WBLoginActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init ();
        setContentView (contentView);

        ((WBAuthView) contentView).startAuth (DeviceType.PHONE);

    }

    private void init(){
        contentView = new WBAuthView (that);
        contentView.setBaseActivity (this);
    }

}
