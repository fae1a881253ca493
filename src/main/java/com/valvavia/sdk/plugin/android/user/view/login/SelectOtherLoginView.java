package com.valvavia.sdk.plugin.android.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.user.activity.login.AccountLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.AutoOldAccountLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.LoginInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.SelectRegistCategoryActivity;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * 选择其他登陆方式: go on with the previous account (its name comes in the intent extras), log in
 * with another account or by phone code, or register a new one. A child's login closes this screen
 * with the child's result; back gives 110.
 */
public class SelectOtherLoginView extends BaseLoginView implements View.OnClickListener {

    public SelectOtherLoginView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_select_other_login, this);
        getHeadView().setContenView(this);
        setTitle("选择其他登录方式");
        TextView oldAccountTv = findViewById(R.id.user_old_account);
        oldAccountTv.setOnClickListener(this);
        findViewById(R.id.user_other_st_account).setOnClickListener(this);
        findViewById(R.id.to_auth_code_login).setOnClickListener(this);
        findViewById(R.id.regist_new_account).setOnClickListener(this);
        // The context must be an Activity; without a previous account its line is hidden.
        Intent intent = ((Activity) getContext()).getIntent();
        String oldName = intent == null ? null : intent.getStringExtra(getIntentExtrasKey());
        if (TextUtils.isEmpty(oldName)) {
            oldAccountTv.setVisibility(GONE);
        } else {
            oldAccountTv.setText(String.format("%s:%s", getResources().getString(R.string.st_account), oldName));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_old_account:
                startActivityForResult(AutoOldAccountLoginActivity.class, 201);
                break;
            case R.id.user_other_st_account:
                startActivityForResult(AccountLoginActivity.class, 201);
                break;
            case R.id.to_auth_code_login:
                startActivityForResult(LoginInputPhoneActivity.class, 201);
                break;
            case R.id.regist_new_account:
                startActivityForResult(SelectRegistCategoryActivity.class, 201);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBack() {
        setResult(110);
        super.onBack();
    }
}
