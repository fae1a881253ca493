/*
 * Hosts a ChangePwView. init builds it and binds it to this activity, then onCreate installs it
 * and attaches a ChangePwPresenterImpl wrapping the same view.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.presenter.ChangePwPresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.uc.ChangePwView;

/**
 * @desc : 修改登录密码
 */
public class ChangePwActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView and setPresenter, because both of them use contentView.
        init();
        setContentView(contentView);

        contentView.setPresenter(
            new ChangePwPresenterImpl(contentView));
    }

    private void init() {
        contentView = new ChangePwView(that);
        contentView.setBaseActivity(this);
    }
}
