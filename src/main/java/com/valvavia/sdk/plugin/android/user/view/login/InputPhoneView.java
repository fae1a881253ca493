package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.user.presenter.InputPhonePresenter;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * Phone entry before an SMS code. The presenter the activity sets decides what "get code" does
 * (login, bind, account upgrade, password reset); its errors are shown on the tip line. When the
 * step it opens ends with 100, this screen closes with the same result.
 */
public class InputPhoneView extends BaseView implements View.OnClickListener {

    private EditText mPhoneEt;
    private ImageView mClearBtn;
    private TextView mTipTv;

    public InputPhoneView(Context context) {
        super(context);
    }

    public InputPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_regist_input_phone, this);
        mPhoneEt = findViewById(R.id.phone_input_edittext);
        mClearBtn = findViewById(R.id.clear_btn);
        mClearBtn.setOnClickListener(this);
        mTipTv = findViewById(R.id.tip_warm);
        findViewById(R.id.get_auth_code).setOnClickListener(this);
        // The clear button is shown only while the field has text.
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mClearBtn.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                mPhoneEt.setText("");
                break;
            case R.id.get_auth_code:
                getAuthCode();
                break;
            default:
                break;
        }
    }

    /**
     * A phone is 11 digits; anything else shows its tip and sends nothing.
     */
    private void getAuthCode() {
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showTip("请输入手机号");
        } else if (!phone.matches("\\d{11}")) {
            showTip("请输入正确的11位手机号");
        } else if (mPresenter != null) {
            showTip("");
            ((InputPhonePresenter) mPresenter).onGetAuthCodeClick(phone);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            setResult(100);
            finish();
        }
    }

    @Override
    public void showTip(String msg) {
        if (TextUtils.isEmpty(msg)) {
            mTipTv.setText("");
            mTipTv.setVisibility(GONE);
        } else {
            mTipTv.setText(msg);
            mTipTv.setVisibility(VISIBLE);
        }
    }
}
