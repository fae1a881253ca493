/*
 * Phone-entry step configured from intent extras. isFromMe is passed to
 * BindPhoneInputPhonePresenterImpl and isAccountUpgrade picks the title, while back reports 100
 * through setPluginResult.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.InputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.presenter.BindPhoneInputPhonePresenterImpl;
import com.valvavia.sdk.plugin.yilewan.R;

public class BindPhoneInputPhoneActivity extends InputPhoneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t("BindPhoneInputPhoneActivity").i("onCreate");

        Bundle b = this.getIntent().getExtras();
        // Defaults to false both when the intent carries no extras and when the key is missing,
        // since Bundle.getBoolean returns false for an absent key.
        boolean isFromMe = false;
        if (b != null) {
            isFromMe = b.getBoolean("isFromMe");
        }

        contentView.setPresenter(
            new BindPhoneInputPhonePresenterImpl(contentView, isFromMe));

        // For example, extras holding isAccountUpgrade=true show str_update, while no extras or a
        // false value show str_setphone.
        if (b != null && b.getBoolean("isAccountUpgrade", false)) {
            contentView.setTitle(
                getResources().getString(R.string.str_update));
        } else {
            contentView.setTitle(
                getResources().getString(R.string.str_setphone));
        }
    }

    @Override
    public void onBackPressed() {
        setPluginResult(100);
        super.onBackPressed();
    }
}
