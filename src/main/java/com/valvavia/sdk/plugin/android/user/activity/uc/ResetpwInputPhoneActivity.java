/*
 * Phone-entry step on InputPhoneActivity. It attaches a ResetPwInputPhonePresenter and the find_pw
 * title to the inherited view, and reports code 100 through setPluginResult both on back and when
 * a started activity returns 100.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.content.Intent;
import android.os.Bundle;

import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.InputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.presenter.ResetPwInputPhonePresenter;
import com.valvavia.sdk.plugin.yilewan.R;

public class ResetpwInputPhoneActivity extends InputPhoneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.t("BindPhoneInputPhoneActivity").i("onCreate");

        contentView.setPresenter(
            new ResetPwInputPhonePresenter(contentView));
        contentView.setTitle(getResources().getString(R.string.find_pw));

    }

    @Override
    public void onBackPressed() {
        // Recorded before the inherited back handling so the caller receives 100.
        setPluginResult(100);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than 100 leaves this step open.
        super.onActivityResult(requestCode, resultCode, data);
        // The reset screen closes with 100 once the new password is set; this step closes with it.
        if (resultCode == 100) {
            setPluginResult(100);
            finish();
        }
    }
}
