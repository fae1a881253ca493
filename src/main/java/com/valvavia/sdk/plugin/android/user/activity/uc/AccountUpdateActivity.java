/*
 * Auth-code step built on InputAuthCodeActivity. The init override supplies an AccountUpgradeView,
 * and onCreate installs it with an AccountUpgradePresenterImpl and the str_update title. Pressing
 * back reports result code 100 to the caller.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.InputAuthCodeActivity;
import com.valvavia.sdk.plugin.android.user.presenter.AccountUpgradePresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.uc.AccountUpgradeView;
import com.valvavia.sdk.plugin.yilewan.R;

public class AccountUpdateActivity extends InputAuthCodeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        contentView.setPresenter(new AccountUpgradePresenterImpl(contentView));
        contentView.setTitle(getResources().getString(R.string.str_update));
    }

    @Override
    protected void init() {
        Logger.t("BindPhoneInputAuthCodeActivity").i("init");
        this.contentView = new AccountUpgradeView(that);
        this.contentView.setBaseActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the inherited back handling, so the code 100 is already in
        // place when the activity closes.
        setResult(100);
        super.onBackPressed();
    }
}
