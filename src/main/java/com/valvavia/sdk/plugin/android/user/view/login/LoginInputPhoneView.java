package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;

/**
 * Phone entry of the SMS-code login and of the phone registration.
 */
public class LoginInputPhoneView extends InputPhoneView {

    public LoginInputPhoneView(Context context) {
        super(context);
    }
}
