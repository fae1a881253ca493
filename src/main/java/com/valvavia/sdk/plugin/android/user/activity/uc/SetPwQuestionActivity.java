/*
 * Hosts a SetPwQuestionView. init creates the view and links it back to this activity, and
 * onCreate installs it; no presenter is attached here.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.view.uc.SetPwQuestionView;

/**
 * @desc : 密保问题修改
 */
public class SetPwQuestionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setContentView(contentView);
    }

    private void init() {
        contentView = new SetPwQuestionView(that);
        contentView.setBaseActivity(this);
    }
}
