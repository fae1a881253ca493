/*
 * Implements a screen that prefills an account name from the stored user's passport and lets the
 * user set a new password for that account. init binds the views and makes each clear button
 * appear only while its field has text and focus. resetPw validates the inputs and passes the
 * stored user, its uid, the confirmed password and the chosen name to
 * QuickAccountLoginPresenter.tmpAccountAuth. Two flags read from the Bundle at construction decide
 * whether onBack also opens MeActivity.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.uc.MeActivity;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.QuickAccountLoginPresenter;
import com.valvavia.sdk.plugin.android.user.view.login.BaseLoginView;
import com.valvavia.sdk.plugin.yilewan.R;

public class ResetTempAccountPwView extends BaseLoginView implements View.OnClickListener {

    /**
     * Logs from this view share the tag that ResetPwView uses.
     */
    private final String TAG = "ResetPwView";
    private TextView loginTv;
    private TextView tipTv;
    private ImageView cleanUserNameBtn;
    private ImageView cleanPwBtn;
    private ImageView cleanSurePwBtn;
    private TextView warningTipTv;
    // 账号
    private EditText userNameEt;
    // 密码
    private EditText pwEt;
    private EditText surePwEt;
    private boolean ifFromUc = false;//是否来自UC中心
    private boolean ifFromMe = false;//是否来自个人中心


    /**
     * Only onBack reads the two flags, so reading them after super(context) returns is enough.
     */
    public ResetTempAccountPwView(Context context,Bundle bundle) {
        super(context);
        initData(bundle);
    }

    private void initData(Bundle bundle){
        if(bundle != null){
            // A missing bundle or missing keys leave both flags false.
            ifFromUc = bundle.getBoolean("isFromUc",false);
            ifFromMe = bundle.getBoolean("isFromMe",false);
        }
    }

    @Override
    public void init(final LayoutInflater inflater) {
        inflater.inflate(R.layout.view_temp_account_reset_pw, this);
        getHeadView().setContenView(this);
        setTitle("帐号重置");
        // resetPw casts mPresenter back to QuickAccountLoginPresenter, so it must keep this type.
        mPresenter = new QuickAccountLoginPresenter(this);
        loginTv = findViewById(R.id.login);
        loginTv.setOnClickListener(this);

        tipTv = findViewById(R.id.tip);
        tipTv.setVisibility(View.VISIBLE);
        tipTv.setText(getResources().getString(R.string.reset_temp_account_pw_tip));

        warningTipTv = findViewById(R.id.tip_warm);
        // Here the clear_btn listener is registered, so tapping it empties the account field.
        cleanUserNameBtn = findViewById(R.id.clear_btn);
        cleanUserNameBtn.setOnClickListener(this);
        cleanPwBtn = findViewById(R.id.pw_clear_btn);
        cleanPwBtn.setOnClickListener(this);
        cleanSurePwBtn = findViewById(R.id.sure_pw_clear_btn);
        cleanSurePwBtn.setOnClickListener(this);


        // The account name is typed into the layout's phone_input_edittext field.
        userNameEt = findViewById(R.id.phone_input_edittext);

        /**
         * 输入账号有变化时，显示/隐藏清空账号按钮
         */
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    cleanUserNameBtn.setVisibility(View.VISIBLE);
                } else {
                    cleanUserNameBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 账号获取焦点时，根据内容显示/隐藏清空账号按钮
         */
        userNameEt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (userNameEt.getText().length() > 0) {
                        cleanUserNameBtn.setVisibility(View.VISIBLE);
                    } else {
                        cleanUserNameBtn.setVisibility(View.GONE);
                    }
                } else {
                    // Losing focus hides the button even when the field still has text.
                    cleanUserNameBtn.setVisibility(View.GONE);
                }

            }
        });

        pwEt = findViewById(R.id.pw_input_edittext);

        /**
         * 输入密码有变化时，显示/隐藏清空密码按钮
         */
        pwEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    cleanPwBtn.setVisibility(View.VISIBLE);
                } else {
                    cleanPwBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 密码由获取焦点时，根据内容显示/隐藏清空密码按钮
         */
        pwEt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (pwEt.getText().length() > 0) {
                        cleanPwBtn.setVisibility(View.VISIBLE);
                    } else {
                        cleanPwBtn.setVisibility(View.GONE);
                    }
                } else {
                    cleanPwBtn.setVisibility(View.GONE);
                }

            }
        });

        surePwEt = findViewById(R.id.sure_pw_input_edittext);

        /**
         * 输入密码有变化时，显示/隐藏清空密码按钮
         */
        surePwEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    cleanSurePwBtn.setVisibility(View.VISIBLE);
                } else {
                    cleanSurePwBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 密码由获取焦点时，根据内容显示/隐藏清空密码按钮
         */
        surePwEt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (surePwEt.getText().length() > 0) {
                        cleanSurePwBtn.setVisibility(View.VISIBLE);
                    } else {
                        cleanSurePwBtn.setVisibility(View.GONE);
                    }
                } else {
                    cleanSurePwBtn.setVisibility(View.GONE);
                }

            }
        });
        // This call must come after userNameEt is bound above, because it writes into that field.
        initData();
    }

    /**
     * Overloads the Bundle version: it prefills the account field with the stored user's passport,
     * and leaves the field untouched when there is no stored user.
     */
    private void initData(){
        User user = getUser();
        if(user != null){
            userNameEt.setText(user.getPassport());
        }
    }


    @Override
    public void onClick(View v) {
        // Each clear button empties its own field; unlike in ResetPwView, the password buttons
        // clear the text rather than toggle masking.
        switch (v.getId()) {
            case R.id.clear_btn:
                userNameEt.setText("");
                break;
            case R.id.pw_clear_btn:
                pwEt.setText("");
                break;
            case R.id.login:
                resetPw();
                break;
            case R.id.sure_pw_clear_btn:
                surePwEt.setText("");
                break;
        }
    }

    /**
     * Without a stored user the tap does nothing and shows no tip, because the request is built
     * from that user and its uid.
     */
    private void resetPw() {
        User user = getUser();
        if(user == null){
            return;
        }
        // Checks run in this order: name, password, confirmation, then equality. The first failure
        // shows its tip and stops.
        String userName = userNameEt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showTip(getResources().getString(R.string.toast_input_user_name));
            return;
        }

        String finalPw = pwEt.getText().toString();
        if (TextUtils.isEmpty(finalPw)) {
            showTip(getResources().getString(R.string.tip_input_pwd));
            return;
        }

        String surepw = surePwEt.getText().toString();
        if (TextUtils.isEmpty(surepw)) {
            showTip(getResources().getString(R.string.toast_input_pw_agin));
            return;
        }

        // The comparison is exact, so any difference in characters counts as a mismatch.
        if (!finalPw.equals(surepw)) {
            showTip(getResources().getString(R.string.toast_diff_pw));
            return;
        }
        Logger.t(TAG).i(String.format("resetPw存储的用户信息%s:", user));

        ((QuickAccountLoginPresenter) mPresenter).tmpAccountAuth(user,user.getUid(),surepw,userName);
    }


    @Override
    public void onBack(){
        super.onBack();
        // Either flag sends the user to MeActivity after the base back handling; with both flags
        // false, only the base behaviour runs.
        if(ifFromUc || ifFromMe){
            startActivity(MeActivity.class);
        }
    }
}
