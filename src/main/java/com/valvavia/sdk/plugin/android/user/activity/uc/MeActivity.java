/*
 * Opens only when getStoredUser returns a user. With none, it shows the check_login_message toast
 * and closes; otherwise init builds a MeView with a MePresenterImpl, and onCreate installs it.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.MePresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.uc.MeView;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * @desc : 用户中心
 */
public class MeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User u = getStoredUser();
        if (u == null) {
            showToast(getResources().getString(R.string.check_login_message));
            finish();
            // finish does not stop onCreate, so this return keeps init and setContentView from
            // running on an activity that is already closing.
            return;
        }

        init();

        setContentView(contentView);
    }

    private void init() {
        Logger.t("MeActivity").i("init");
        contentView = new MeView(that);
        contentView.setBaseActivity(this);

        contentView.setPresenter(
            new MePresenterImpl(contentView));

    }

}
