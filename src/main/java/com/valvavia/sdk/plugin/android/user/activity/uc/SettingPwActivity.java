/*
 * Hosts a SettingPwView. init builds the view, links it to this activity and gives it a
 * SettingPassworPresenterImpl, all before onCreate installs it as the content view.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.presenter.SettingPassworPresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.uc.SettingPwView;

public class SettingPwActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, since init is the only place in this class where contentView is
        // assigned.
        init();
        setContentView(contentView);
    }

    private void init() {
        contentView = new SettingPwView(that);
        contentView.setBaseActivity(this);
        contentView.setPresenter(
            new SettingPassworPresenterImpl(contentView));
    }
}
