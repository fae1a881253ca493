/*
 * Auth-code step on InputAuthCodeActivity. After the inherited onCreate it installs the inherited
 * contentView, attaches a BindPhoneAuthCodePresenterImpl and sets the str_update title; back
 * returns code 100.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.user.activity.login.InputAuthCodeActivity;
import com.valvavia.sdk.plugin.android.user.presenter.BindPhoneAuthCodePresenterImpl;
import com.valvavia.sdk.plugin.yilewan.R;

public class BindPhoneInputAuthCodeActivity extends InputAuthCodeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(contentView);

        contentView.setPresenter(
            new BindPhoneAuthCodePresenterImpl(contentView));
        contentView.setTitle(
            getResources().getString(R.string.str_update));
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so the caller sees 100.
        setResult(100);
        super.onBackPressed();
    }
}
