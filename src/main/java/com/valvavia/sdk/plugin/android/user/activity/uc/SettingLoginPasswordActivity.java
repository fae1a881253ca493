/*
 * Hosts a SettingLoginPasswordView. onCreate creates the view, installs it, links it to this
 * activity and then calls setAnim; no presenter is attached here.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.view.uc.SettingLoginPasswordView;

/**
 * @desc : 设置登录密码
 */
public class SettingLoginPasswordActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = new SettingLoginPasswordView(that);

        setContentView(
            contentView);

        contentView.setBaseActivity(this);

        setAnim();
    }


}
