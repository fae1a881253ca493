/*
 * Lets the user pick a registration way. init must run first, since it inflates the layout and
 * makes this view the click listener of both buttons. A tap opens RegistInputPhoneActivity or
 * RegistByUsernameActivity through the BaseLoginView startActivityForResult.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valvavia.sdk.plugin.android.user.activity.login.RegistByUsernameActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.RegistInputPhoneActivity;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * Choice of the registration way: by phone and SMS code, or by user name and password. A
 * registration closes this screen with its result.
 */
public class SelectRegistCategoryView extends BaseLoginView implements View.OnClickListener {

    public SelectRegistCategoryView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_select_regist_category, this);
        setTitle("账号注册");
        findViewById(R.id.regist_phone_no).setOnClickListener(this);
        findViewById(R.id.regist_user_name).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches use request code 201, so the code by itself does not mark which way was
        // taken. Any other id is ignored.
        switch (v.getId()) {
            case R.id.regist_phone_no:
                startActivityForResult(RegistInputPhoneActivity.class, 201);
                break;
            case R.id.regist_user_name:
                startActivityForResult(RegistByUsernameActivity.class, 201);
                break;
            default:
                break;
        }
    }
}
