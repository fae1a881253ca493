package com.valvavia.sdk.plugin.android.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.LoginInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.SelectRegistCategoryActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.ResetpwInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.AccountLoginPresenter;
import com.valvavia.sdk.plugin.android.user.presenter.LoginPresenter;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * Account-and-password login form. The login button reads both fields, and a User returned by
 * getInputInfo is passed to AccountLoginPresenter. The other links each record an account event
 * through Tracker and then open the auth-code login, registration-category or password-reset
 * screens for a result. initData can show a tip and pre-fill the account field from the hosting
 * Activity's intent.
 */
public class STAccountLoginView extends BaseLoginView implements View.OnClickListener {

    private static String TAG = "STAccountLoginView";
    private EditText mPhoneEt;
    private EditText mPwEt;
    private TextView mLoginTv;
    private TextView loginTipTv;
    private TextView mAuthLoginTv;
    private TextView registBtn;
    private TextView forgetPwBtn;
    private LoginPresenter loginPresenter;

    public STAccountLoginView(Context context) {
        super(context);
    }

    public STAccountLoginView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public STAccountLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(LayoutInflater inflater) {
        Logger.t(TAG).i("init");
        View view = inflater.inflate(R.layout.view_staccount_login, this);
        loginTipTv = view.findViewById(R.id.tip_login);
        mPhoneEt = view.findViewById(R.id.phone_input_edittext);
        mPwEt = view.findViewById(R.id.pw_input_edittext);
        mLoginTv = view.findViewById(R.id.login);
        mAuthLoginTv = view.findViewById(R.id.to_auth_code_login);

        registBtn = findViewById(R.id.user_name_regist); //立即注册
        registBtn.setOnClickListener(this);

        forgetPwBtn = findViewById(R.id.forget_pw); // 忘记密码？
        forgetPwBtn.setOnClickListener(this);

        // initData only uses the views found above, so it can run before the presenter is created.
        initData();

        loginPresenter = new AccountLoginPresenter(this);
        mLoginTv.setOnClickListener(this);
        mAuthLoginTv.setOnClickListener(this);
        LoginHeadView headView = getHeadView();
        if (null != headView) {
            headView.setContenView(this);
        }
    }

    private void initData() {
        // The context is cast to Activity, so this view must be built with an Activity context, or
        // the cast throws ClassCastException.
        Intent intent = ((Activity) getContext()).getIntent();
        if (null == intent) {
            return;
        }
        String loginTip = intent.getStringExtra(getIntentExtrasKey());
        // Pre-filling happens only when the tip extra is present. Without it, the account field
        // stays empty even if a user is stored.
        if (!TextUtils.isEmpty(loginTip)) {
            loginTipTv.setText(loginTip);
            loginTipTv.setVisibility(VISIBLE);
            User user = getUser();
            if (null != user) {
                mPhoneEt.setText(user.getShowName());
            }

        }
    }

    @Override
    public void showProgres(String loadingMsg) {
        super.showProgres(loadingMsg);
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                User user = getInputInfo();
                if (null != user) {
                    loginPresenter.login(user);
                }
                break;
            case R.id.to_auth_code_login:
                // Each navigation link records an event before opening its screen, and the numeric
                // arguments differ from link to link.
                Tracker.trackAccountEventNoUid(getAppContext(),
                        2,1,0,
                        0);
                // The auth-code login and registration screens share request code 201, while the
                // password reset uses 200.
                startActivityForResult(LoginInputPhoneActivity.class, 201);
                break;
            case R.id.user_name_regist:
                Tracker.trackAccountEventNoUid(getAppContext(),
                        13,1,0,
                        2);
                startActivityForResult(SelectRegistCategoryActivity.class, 201);
                break;
            case R.id.forget_pw:
                Tracker.trackAccountEventNoUid(getAppContext(),
                        12,1,0,
                        0);
                reSetLoginPw();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBack() {
        // Result 110 is set on back before the inherited back handling runs.
        setResult(110);
        super.onBack();
    }

    /**
     * Returns null after a toast when either field is empty. The name is checked first, so with
     * both fields empty only the name toast appears. Unlike registration, no length checks are
     * made here.
     */
    private User getInputInfo() {
        User user = null;
        String name = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.tip_input_name));
        } else {
            String pw = mPwEt.getText().toString();
            if (TextUtils.isEmpty(pw)) {
                showToast(getResources().getString(R.string.tip_input_pwd));
            } else {
                user = new User();
                user.setPassport(name);
                user.setPassword(pw);
            }

        }
        return user;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loginPresenter is assigned only in init, hence the null guard before releasing it.
        if (null != loginPresenter) {
            loginPresenter.onDestory();
        }
    }

    private void reSetLoginPw() {
        // Password reset starts at the phone-input step with request code 200.
        startActivityForResult(ResetpwInputPhoneActivity.class, 200);
    }

}
