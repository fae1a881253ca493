/*
 * Auth-code step on InputAuthCodeActivity. On the inherited view it attaches an
 * UpdateBindPhoneAuthCodePresenterImpl, sets a fixed title and calls getAuthCode straight away.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.user.activity.login.InputAuthCodeActivity;
import com.valvavia.sdk.plugin.android.user.presenter.UpdateBindPhoneAuthCodePresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.login.InputCodeView;

public class UpdateBindPhoneAuthCodeActivity extends InputAuthCodeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView.setBaseActivity(this);

        contentView.setPresenter(
            new UpdateBindPhoneAuthCodePresenterImpl(contentView));

        // The getAuthCode call after this casts contentView to InputCodeView, and it throws
        // ClassCastException if the inherited view has another type.
        contentView.setTitle(
            "安全验证");

        ((InputCodeView) contentView).getAuthCode();
    }
}
