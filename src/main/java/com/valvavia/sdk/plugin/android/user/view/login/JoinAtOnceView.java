/*
 * Entry screen offering a one-tap join by SMS, plus buttons that open account, WeChat, QQ and
 * Weibo logins. Every child screen is opened with request code 201, and BaseLoginView closes this
 * screen when a child reports a finished login. Each tap on join builds a fresh SMS presenter;
 * when that presenter reports joinAtOnceFailed, the screen falls back to phone-code login.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valvavia.sdk.plugin.android.base.manager.PluginManager;
import com.valvavia.sdk.plugin.android.base.util.MD5;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.AccountLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.LoginInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.QQAuthLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.WBLoginActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.WXSDKLoginActivity;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.SendSmsLoginPresenterImpl;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * 立即加入界面：一键发送短信注册并登录，或选择其他登录方式
 */
public class JoinAtOnceView extends BaseLoginView implements View.OnClickListener {

    private static final String TAG = "JoinAtOnceView";

    public JoinAtOnceView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        Logger.t(TAG).i("init");
        inflater.inflate(R.layout.view_join_at_once, this);
        findViewById(R.id.login_join).setOnClickListener(this);
        findViewById(R.id.other_login).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
        View weixin = findViewById(R.id.login_weixin);
        weixin.setOnClickListener(this);
        // 没有配置微信开放平台账号时不提供微信登录
        if (!PluginManager.getInstance(getContext()).getAuthInfo().isWxLogin()) {
            weixin.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_join:
                joinAtOnce();
                break;
            case R.id.other_login:
                // Every child uses request code 201. BaseLoginView checks only the result code, so
                // the request code does not tell the children apart.
                startActivityForResult(AccountLoginActivity.class, 201);
                break;
            case R.id.login_weixin:
                startActivityForResult(WXSDKLoginActivity.class, 201);
                break;
            case R.id.login_qq:
                startActivityForResult(QQAuthLoginActivity.class, 201);
                break;
            case R.id.login_weibo:
                startActivityForResult(WBLoginActivity.class, 201);
                break;
            default:
                break;
        }
    }

    /**
     * 以设备和时间生成本次注册码，由短信发出；每次点击用新的 presenter，上一次的接收器随之注销
     */
    private void joinAtOnce() {
        // onDestory runs on the previous presenter before setPresenter replaces it, because after
        // the swap this view no longer holds a reference to it.
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
        User user = new User();
        // The code is the first 12 characters of the MD5 string of the device id joined with the
        // current milliseconds, so two taps on one device give different codes.
        user.setSmsCode(MD5.md5(DeviceUtil.getUniquePsuedoID(getContext()) + System.currentTimeMillis()).substring(0, 12));
        SendSmsLoginPresenterImpl presenter = new SendSmsLoginPresenterImpl(this);
        setPresenter(presenter);
        presenter.login(user);
    }

    /**
     * 短信未能发出或服务器未确认：改用手机号验证码登录
     */
    @Override
    public void joinAtOnceFailed() {
        startActivityForResult(LoginInputPhoneActivity.class, 201);
    }

    @Override
    public void onBack() {
        // 110 is the result this screen reports when left by back, the same value the login
        // chooser uses.
        setResult(110);
        super.onBack();
    }
}
