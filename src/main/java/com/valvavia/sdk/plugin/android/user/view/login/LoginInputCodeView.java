package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * SMS code entry of the code login and the phone registration.
 */
public class LoginInputCodeView extends InputCodeView {

    public LoginInputCodeView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        super.init(inflater);
        setTitle("短信验证");
    }
}
