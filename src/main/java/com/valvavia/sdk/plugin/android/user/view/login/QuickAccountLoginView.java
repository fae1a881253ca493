/*
 * Shows a generated quick account's passport and password in two fields the user cannot edit, and
 * on confirmation asks the host activity to take a screenshot. During init the view builds its
 * presenters with itself as the callback target, attaches to the head view, and calls getData.
 * That call asks QuickAccountLoginPresenter for the account. The presenter's answer comes back
 * through loginSuccess, which stores mUser and fills both fields. finishClick needs the agreement
 * box ticked and a non-null mUser before it calls screenHot.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.user.activity.login.QuickAccountLoginActivity;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.AccountTypePresenter;
import com.valvavia.sdk.plugin.android.user.presenter.AccountTypePresenterImpl;
import com.valvavia.sdk.plugin.android.user.presenter.LoginPresenter;
import com.valvavia.sdk.plugin.android.user.presenter.QuickAccountLoginPresenter;
import com.valvavia.sdk.plugin.yilewan.R;

public class QuickAccountLoginView extends BaseLoginView implements View.OnClickListener {

    private static String TAG = QuickAccountLoginView.class.getSimpleName();
    private EditText mPhoneEt;
    private TextView mLoginTv;
    private TextView mAuthLoginTv;
    private String userName;
    private String passWord;
    private EditText mPwEt;
    private ImageView cleanAccountBtn;
    private ImageView cleanPwBtn;
    private LoginPresenter mLoginPresenter;
    private AccountTypePresenter mAccountTypePresenter;
    private TextView loginTipTv;
    private CheckBox mReportCb;
    /**
     * Set only by loginSuccess with a non-null user; finishClick and intoGame do nothing while it
     * is null.
     */
    private User mUser;

    public QuickAccountLoginView(Context context) {
        super(context);

    }

    public QuickAccountLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuickAccountLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_quick_staccount_login, this);

        loginTipTv = findViewById(R.id.tip_login);

        mPhoneEt = findViewById(R.id.phone_input_edittext);
        // Both fields are disabled because their text comes from the fetched account, not from
        // typing.
        mPhoneEt.setEnabled(false);
        mPwEt = findViewById(R.id.pw_input_edittext);
        mPwEt.setEnabled(false);

        mLoginTv = findViewById(R.id.login);
        mAuthLoginTv = findViewById(R.id.to_auth_code_login);
        mReportCb = findViewById(R.id.agree_report);

        cleanAccountBtn = findViewById(R.id.clear_btn);
        cleanAccountBtn.setOnClickListener(this);
        cleanPwBtn = findViewById(R.id.pw_clear_btn);
        cleanPwBtn.setOnClickListener(this);

        loginTipTv.setText(getResources().getString(R.string.tip_change_quick_account));
        loginTipTv.setVisibility(VISIBLE);

        mLoginTv.setOnClickListener(this);
        mAuthLoginTv.setOnClickListener(this);

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhoneEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
            }
        });
        mPwEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPwEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
            }
        });
        // Presenters must exist before getData below, which reads mLoginPresenter; both receive
        // this view to report results back.
        mLoginPresenter = new QuickAccountLoginPresenter(this);
        mAccountTypePresenter = new AccountTypePresenterImpl(this);

        getHeadView().setContenView(this);
        // Kicks off the account fetch; the result arrives later via loginSuccess.
        getData();
    }

    protected void getData() {
        // The null check covers a call before init has built the presenter; the cast relies on
        // init having used QuickAccountLoginPresenter.
        if (mLoginPresenter != null) {
            ((QuickAccountLoginPresenter) mLoginPresenter).getAccount();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                mPhoneEt.setText("");
                break;
            case R.id.pw_clear_btn:
                mPwEt.setText("");
                break;
            case R.id.login:
                finishClick();
                break;
            default:
                break;

        }
    }


    @Override
    public void loginSuccess(User user) {
        // A null user leaves any earlier mUser and field text unchanged.
        if (user != null) {
            mUser = user;
            mPwEt.setText(user.getPassword());
            mPhoneEt.setText(user.getPassport());
        }
    }

    public void loginFailed(String msg) {
        super.loginFailed(msg);

    }

    /**
     * 完成点击
     */
    private void finishClick() {
        // The agreement checkbox gates every further step; unticked, only a toast is shown.
        if (!mReportCb.isChecked()) {
            showToast("没有同意盛天用户注册协议");
            return;
        }


        // Without an account from loginSuccess the click has no effect.
        if (mUser != null) {

            screenHot();
            return;
        }


    }


    private void screenHot() {
        // Only a QuickAccountLoginActivity host gets the screenshot request; any other host is
        // ignored.
        if (mBaseActvity instanceof QuickAccountLoginActivity) {
            ((QuickAccountLoginActivity) mBaseActvity).startScreenshot();
        }

    }


    private void intoGame() {
        String intputUserName = mPhoneEt.getText().toString();
        String inputPw = mPwEt.getText().toString();
        if (mUser != null) {
            // Exact string match of both fields against mUser; a match sets LoginResult.code to
            // 200, result 101, and finishes; any difference goes to tmpAccountAuth with the stored
            // user, its uid and the typed values.
            if (mUser.getPassport().equals(intputUserName) && mUser.getPassword().equals(inputPw)) {
                //与生成账号密码一致
                LoginResult.code = 200;
                setResult(101);
                finish();
            } else {

                ((QuickAccountLoginPresenter) mLoginPresenter)
                        .tmpAccountAuth(mUser, mUser.getUid(), inputPw, intputUserName);
            }

        }

    }

    @Override
    public void onBack() {
        // The result code is set before the base class handles back, so the caller sees 110.
        setResult(110);
        super.onBack();

    }
}
