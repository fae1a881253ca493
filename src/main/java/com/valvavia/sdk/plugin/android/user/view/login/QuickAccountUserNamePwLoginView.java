/*
 * Lets the user type a passport and password and log in through AccountLoginPresenter. It can also
 * switch to phone-code login by opening LoginInputPhoneActivity with request code 201. Each field
 * has a clear button whose visibility is driven by both a text watcher and a focus listener. The
 * passport field is prefilled from getUser() when a passport is present. login requires the
 * agreement checkbox and non-empty fields before the presenter is called. onDestroy releases the
 * presenter.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.LoginInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.AccountLoginPresenter;
import com.valvavia.sdk.plugin.android.user.presenter.AccountTypePresenter;
import com.valvavia.sdk.plugin.android.user.presenter.LoginPresenter;
import com.valvavia.sdk.plugin.yilewan.R;

public class QuickAccountUserNamePwLoginView extends BaseLoginView implements View.OnClickListener
{

    private static String TAG = QuickAccountUserNamePwLoginView.class.getSimpleName();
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

    public QuickAccountUserNamePwLoginView(Context context)
    {
        super(context);

    }

    public QuickAccountUserNamePwLoginView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public QuickAccountUserNamePwLoginView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void init(LayoutInflater inflater)
    {
        inflater.inflate(R.layout.view_quick_staccount_username_pw_login, this);

        // The view is attached to the head view before its children are looked up.
        getHeadView().setContenView(this);

        loginTipTv = findViewById(R.id.tip_login);

        mPhoneEt = findViewById(R.id.phone_input_edittext);
        mPwEt = findViewById(R.id.pw_input_edittext);

        mLoginTv = findViewById(R.id.login);
        mAuthLoginTv = findViewById(R.id.to_auth_code_login);
        mReportCb = findViewById(R.id.agree_report);

        cleanAccountBtn = findViewById(R.id.clear_btn);
        cleanAccountBtn.setOnClickListener(this);
        cleanPwBtn = findViewById(R.id.pw_clear_btn);
        cleanPwBtn.setOnClickListener(this);

        loginTipTv.setText(getResources().getString(R.string.tip_devices_has_regist));
        loginTipTv.setVisibility(VISIBLE);

        mLoginTv.setOnClickListener(this);
        mAuthLoginTv.setOnClickListener(this);

        mPhoneEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Typing shows the clear button whenever the field is non-empty, even if the focus
                // rule last hid it.
                if (!TextUtils.isEmpty(s))
                {
                    cleanAccountBtn.setVisibility(View.VISIBLE);
                } else
                {
                    cleanAccountBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        mPhoneEt.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus)
            {
                // On focus change the button shows only if the field is focused and non-empty.
                // Example: leaving a field that holds "abc" hides it; typing again brings it back.
                if (hasFocus && mPhoneEt.getText().length() > 0)
                {
                    cleanAccountBtn.setVisibility(View.VISIBLE);
                } else
                {
                    cleanAccountBtn.setVisibility(View.GONE);
                }
            }
        });
        mPwEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (!TextUtils.isEmpty(s))
                {
                    cleanPwBtn.setVisibility(View.VISIBLE);
                } else
                {
                    cleanPwBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        mPwEt.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus)
            {
                if (hasFocus && mPwEt.getText().length() > 0)
                {
                    cleanPwBtn.setVisibility(View.VISIBLE);
                } else
                {
                    cleanPwBtn.setVisibility(View.GONE);
                }
            }
        });
        // Must be built before any click reaches login, which calls it without a null check.
        mLoginPresenter = new AccountLoginPresenter(this);

        initData();
    }

    private void initData()
    {
        Logger.t(TAG).i("1111111");
        User user = getUser();
        Logger.t(TAG).i("22222");
        // A null user or an empty passport leaves the field blank; the password is never
        // prefilled.
        if (user != null && !TextUtils.isEmpty(user.getPassport()))
        {
            Logger.t(TAG).i("33333");
            mPhoneEt.setText(user.getPassport());
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.clear_btn:
                mPhoneEt.setText("");
                break;
            case R.id.pw_clear_btn:
                mPwEt.setText("");
                break;
            case R.id.login:
                login();
                break;
            case R.id.to_auth_code_login:
                // Request code 201 marks the return from the phone-code login screen.
                startActivityForResult(LoginInputPhoneActivity.class, 201);
                break;
            default:
                break;

        }
    }


    public void loginFailed(String msg)
    {
        super.loginFailed(msg);

    }

    /**
     * 完成点击
     */
    private void login()
    {

        // Without the agreement box ticked only a toast is shown and no login is attempted.
        if (!mReportCb.isChecked())
        {
            showToast("没有同意盛天用户注册协议");
            return;
        }

        User user = getInputInfo();
        // getInputInfo returns null after it has already shown the reason, so nothing more is done
        // here.
        if (user != null)
            mLoginPresenter.login(user);
    }


    private User getInputInfo()
    {
        User user = null;
        String userName = mPhoneEt.getText().toString();
        // The name is checked first, so with both fields empty only the name toast appears.
        // TextUtils.isEmpty treats a string of spaces as non-empty, so such a value passes.
        if (TextUtils.isEmpty(userName))
        {
            showToast(getResources().getString(R.string.tip_input_name));
        } else
        {
            String pw = mPwEt.getText().toString();
            if (TextUtils.isEmpty(pw))
            {
                showToast(getResources().getString(R.string.tip_input_pwd));
            } else
            {
                user = new User();
                user.setPassport(userName);
                user.setPassword(pw);
            }
        }
        // The result is null unless both fields are non-empty, and it carries only passport and
        // password.
        return user;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The presenter is null only if init never ran.
        if (mLoginPresenter != null)
        {
            mLoginPresenter.onDestory();
        }
    }

    @Override
    public void onBack() {
        // The result code is set before the base class handles back, so the caller sees 110.
        setResult(110);
        super.onBack();
    }
}
