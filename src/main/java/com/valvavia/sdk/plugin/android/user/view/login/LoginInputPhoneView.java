package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.content.Intent;

/**
 * Phone entry of the SMS-code login and of the phone registration. When the code screen it opens
 * logs in (result 100), this screen closes with the same result.
 */
public class LoginInputPhoneView extends InputPhoneView {

    public LoginInputPhoneView(Context context) {
        super(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            setResult(100);
            finish();
        }
    }
}
