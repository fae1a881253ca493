/*
 * Login chooser whose buttons each open a login or registration activity with request code 201.
 * BaseLoginView closes this screen when a child ends a login. The WeChat button depends on the
 * plugin's auth configuration.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valvavia.sdk.plugin.android.base.manager.PluginManager;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;
import com.valvavia.sdk.plugin.android.user.activity.login.AccountLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.LoginInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.QuickAccountLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.QuickAccountLoginInEmulatorActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.SelectRegistCategoryActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.WXSDKLoginActivity;
import com.valvavia.sdk.plugin.android.user.model.ThirdAuthInfo;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * The login chooser: quick account, account login, phone-code login, registration and, when the
 * game enabled it, WeChat. A child's login closes the chooser with the child's result; back gives
 * 110.
 */
public class SelectLoginViewVTwo extends BaseLoginView implements View.OnClickListener {

    public SelectLoginViewVTwo(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_select_login_v_two, this);
        getHeadView().setContenView(this);
        setTitle("登录");
        findViewById(R.id.login_join_quick).setOnClickListener(this);
        findViewById(R.id.old_account).setOnClickListener(this);
        findViewById(R.id.to_auth_code_login).setOnClickListener(this);
        findViewById(R.id.user_name_regist).setOnClickListener(this);
        View weixin = findViewById(R.id.login_weixin);
        weixin.setOnClickListener(this);
        // The lookup uses the application context. A null auth info counts as WeChat switched off,
        // so the button is hidden when nothing is configured.
        ThirdAuthInfo authInfo = PluginManager.getInstance(getAppContext()).getAuthInfo();
        weixin.setVisibility(authInfo != null && authInfo.isWxLogin() ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_join_quick:
                // DeviceUtil.isEmulator is checked at each tap: an emulator gets the emulator
                // variant of the quick-account login.
                startActivityForResult(DeviceUtil.isEmulator() ? QuickAccountLoginInEmulatorActivity.class
                        : QuickAccountLoginActivity.class, 201);
                break;
            case R.id.old_account:
                startActivityForResult(AccountLoginActivity.class, 201);
                break;
            case R.id.to_auth_code_login:
                startActivityForResult(LoginInputPhoneActivity.class, 201);
                break;
            case R.id.user_name_regist:
                // Registration shares request code 201 with the logins. BaseLoginView checks only
                // the result code, so a registration that ends with 100 or 101 while
                // LoginResult.code is 200 closes the chooser just like a login.
                startActivityForResult(SelectRegistCategoryActivity.class, 201);
                break;
            case R.id.login_weixin:
                startActivityForResult(WXSDKLoginActivity.class, 201);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBack() {
        // The result is set before super.onBack, so it is in place whatever the base back handling
        // does.
        setResult(110);
        super.onBack();
    }
}
