/*
 * Hosts a ViewAuthPwQuestion. init creates the view and links it back to this activity, and
 * onCreate then installs it; no presenter is attached here.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.view.uc.ViewAuthPwQuestion;

public class AuthPwQuestionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setContentView(contentView);
    }

    private void init() {
        contentView = new ViewAuthPwQuestion(that);
        contentView.setBaseActivity(this);
    }
}
