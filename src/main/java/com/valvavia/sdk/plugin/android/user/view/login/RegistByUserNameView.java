/*
 * Registration form with account, password and confirm-password fields. Each field has a clear
 * button that is shown only while the field has text. Tapping the submit button runs regist(),
 * which checks the input in a fixed order and stops at the first problem. If every check passes,
 * it builds a User and hands it to RegistByUserNamePresenter. The presenter reports back through
 * RegistUi. registSuccess stores the user, sets the result to 100 and closes the screen, while
 * backing out sets the result to 110.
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

import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.RegistByUserNamePresenter;
import com.valvavia.sdk.plugin.yilewan.R;

public class RegistByUserNameView extends BaseView
        implements View.OnClickListener, RegistUi {

    private final String TAG = "RegistByUserNameView";
    private TextView loginTv;
    private TextView tipTv;
    private ImageView cleanAccountBtn;
    private ImageView cleanPwBtn;
    private ImageView cleanSurePwBtn;
    private EditText userNameEt;
    private EditText pwEt;
    private EditText surePwEt;
    private CheckBox mReportCb;

    public RegistByUserNameView(Context context) {
        super(context);
    }

    public RegistByUserNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegistByUserNameView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(LayoutInflater inflater) {
        // Inflating with this as the root attaches the layout's children to this view, so every
        // findViewById call below depends on this line running first.
        inflater.inflate(R.layout.view_regist_by_user_name, this);
        getHeadView().setContenView(this);
        setTitle("帐号密码");
        // The presenter is kept in the inherited mPresenter field, which is why regist() has to
        // cast it back to RegistByUserNamePresenter before calling it.
        mPresenter = new RegistByUserNamePresenter(this);
        loginTv = findViewById(R.id.login);
        loginTv.setOnClickListener(this);
        tipTv = findViewById(R.id.tip);
        mReportCb = findViewById(R.id.agree_report);
        //帐号
        cleanAccountBtn = findViewById(R.id.clear_btn);
        cleanAccountBtn.setOnClickListener(this);
        //密码
        cleanPwBtn = findViewById(R.id.pw_clear_btn);
        cleanPwBtn.setOnClickListener(this);
        //重复密码
        cleanSurePwBtn = findViewById(R.id.sure_pw_clear_btn);
        cleanSurePwBtn.setOnClickListener(this);

        //帐号
        userNameEt = findViewById(R.id.phone_input_edittext);
        // The clear button tracks the text: it becomes visible on the first character and is
        // hidden again when the field empties, including when onClick clears it with setText("").
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    cleanAccountBtn.setVisibility(VISIBLE);
                } else {
                    cleanAccountBtn.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Losing focus hides the clear button even if the field still has text. Regaining focus
        // with text shows it again, so only a focused field with text shows its button.
        userNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && userNameEt.getText().length() > 0) {
                    cleanAccountBtn.setVisibility(VISIBLE);
                } else {
                    cleanAccountBtn.setVisibility(GONE);
                }
            }
        });

        //密码
        pwEt = findViewById(R.id.pw_input_edittext);
        // Same clear-button rules as the account field, applied to the password field and its own
        // button.
        pwEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    cleanPwBtn.setVisibility(VISIBLE);
                } else {
                    cleanPwBtn.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && pwEt.getText().length() > 0) {
                    cleanPwBtn.setVisibility(VISIBLE);
                } else {
                    cleanPwBtn.setVisibility(GONE);
                }
            }
        });
        //重复密码
        surePwEt = findViewById(R.id.sure_pw_input_edittext);
        // Same clear-button rules again, for the confirm-password field.
        surePwEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    cleanSurePwBtn.setVisibility(VISIBLE);
                } else {
                    cleanSurePwBtn.setVisibility(GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        surePwEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && surePwEt.getText().length() > 0) {
                    cleanSurePwBtn.setVisibility(VISIBLE);
                } else {
                    cleanSurePwBtn.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clearing a field here fires its text watcher with empty text, which hides that field's
        // clear button as well.
        switch (v.getId()) {
            case R.id.clear_btn:
                userNameEt.setText("");
                break;
            case R.id.pw_clear_btn:
                pwEt.setText("");
                break;
            case R.id.sure_pw_clear_btn:
                surePwEt.setText("");
                break;
            case R.id.login:
                regist();
                break;
            default:
                break;
        }
    }

    @Override
    public void showTip(String msg) {
        if (TextUtils.isEmpty(msg)) {
            tipTv.setVisibility(GONE);
        } else {
            tipTv.setVisibility(VISIBLE);
            tipTv.setText(msg);
        }
    }

    /**
     * Each failed check shows a tip, moves focus to the field at fault and returns, so only the
     * first problem is reported. The order is account, then password, then confirmation, then the
     * match check, then the agreement box.
     */
    private void regist() {
        String name = userNameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showTip(getResources().getString(R.string.toast_input_user_name));
            userNameEt.requestFocus();
            return;
        }
        // Lengths 6 to 16 are accepted, inclusive. For example, "abcde" (5) is rejected, "abcdef"
        // (6) passes and a 17-character name is rejected.
        if (name.length() < 6 || name.length() > 16) {
            showTip(getResources().getString(R.string.toast_input_right_user_name));
            userNameEt.requestFocus();
            return;
        }

        String pw = pwEt.getText().toString();
        if (TextUtils.isEmpty(pw)) {
            showTip(getResources().getString(R.string.toast_input_pw));
            pwEt.requestFocus();
            return;
        }

        if (pw.length() < 6 || pw.length() > 16) {
            showTip(getResources().getString(R.string.toast_right_pw));
            pwEt.requestFocus();
            return;
        }

        String surePw = surePwEt.getText().toString();
        if (TextUtils.isEmpty(surePw)) {
            showTip(getResources().getString(R.string.toast_input_pw_agin));
            surePwEt.requestFocus();
            return;
        }
        // The confirmation field reuses the password-length message, so a short confirmation shows
        // the same tip as a short password.
        if (surePw.length() < 6 || surePw.length() > 16) {
            showTip(getResources().getString(R.string.toast_right_pw));
            surePwEt.requestFocus();
            return;
        }

        // The match check runs only after both lengths are valid. For example, "abcdef" against
        // "abcdeg" reaches this point and fails here.
        if (!pw.equals(surePw)) {
            showTip(getResources().getString(R.string.toast_diff_pw));
            surePwEt.requestFocus();
            return;
        }
        // This failure is reported with a toast rather than the tip line, so a tip left over from
        // an earlier attempt stays on screen.
        if (!mReportCb.isChecked()) {
            showToast("没有同意示例用户注册协议");
            return;
        }
        User user = new User();
        user.setPassword(pw);
        // The entered account name is stored as the passport, next to the password.
        user.setPassport(name);
        ((RegistByUserNamePresenter) mPresenter).regist(user);
    }

    @Override
    public void registSuccess(User user) {
        Logger.t(TAG).i("保存用户");
        Logger.t(TAG).i(String.valueOf(user.getShowName()));
        setUser(user);
        Logger.t(TAG).i("获取用户");
        User savedUser = getUser();
        Logger.t(TAG).i(savedUser != null ? String.valueOf(savedUser.getShowName()) : "null");
        showToast("欢迎您," + user.getShowName());
        LoginResult.code = 200;
        setResult(100);
        finish();
    }

    @Override
    public void registFailed(String msg) {

    }

    @Override
    public void onBack() {
        setResult(110);
        super.onBack();
    }

}
