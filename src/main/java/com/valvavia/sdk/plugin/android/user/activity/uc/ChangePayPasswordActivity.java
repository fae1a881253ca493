/*
 * Hosts a ChangePayPasswordView. onCreate creates the view, installs it, links it to this activity
 * and then calls setAnim; no presenter is attached here.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.view.uc.ChangePayPasswordView;

/**
 * @desc : 修改支付密码
 */
public class ChangePayPasswordActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = new ChangePayPasswordView(that);
        setContentView(contentView);

        contentView.setBaseActivity(this);

        setAnim();

    }


}
