/*
 * Phone-entry step reusing InputPhoneActivity's view. It attaches an
 * AccountUpdateInputPhonePresenterImpl and the str_update title, and going back reports 100
 * through setPluginResult.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.InputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.presenter.AccountUpdateInputPhonePresenterImpl;
import com.valvavia.sdk.plugin.yilewan.R;

public class AccountUpdateInputPhoneActivity extends InputPhoneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("BindPhoneInputPhoneActivity").i("onCreate");

        // This class never assigns contentView, so the presenter goes onto the view left by the
        // inherited onCreate.
        contentView.setPresenter(
            new AccountUpdateInputPhonePresenterImpl(contentView));

        this.getIntent().getExtras();

        contentView.setTitle(
            getResources().getString(R.string.str_update));
    }

    @Override
    public void onBackPressed() {
        // Reported before the inherited back handling runs.
        setPluginResult(100);
        super.onBackPressed();
    }
}
