package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.uc.MeActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.ResetTempAccountPwActivity;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * Tip screen that shows the current account's name and offers two choices. Reset password opens
 * ResetTempAccountPwActivity and forwards the caller's origin flags to it. Continue opens
 * MeActivity and closes this screen. A Bundle passed to the constructor supplies those flags and
 * can hide the continue option.
 */
public class ResetTempAccountTipView extends BaseLoginView implements View.OnClickListener{

    private static String TAG = "BindPhoneTipView";
    private TextView mAccountTv;
    private TextView mResetPwTv;
    private TextView mContinueUserTv;
    private boolean isFromUc = false;
    private boolean isFromMe = false;

    public ResetTempAccountTipView(Context context, Bundle bundle) {
        super(context);
        // initData runs right after the super constructor and writes into mAccountTv and
        // mContinueUserTv, so those views must already have been set by init at this point.
        initData(bundle);
    }

    @Override
    public void init(LayoutInflater inflater) {
        Logger.t(TAG).i("init");
        View view = inflater.inflate(R.layout.view_tip_reset_temp_account,
                this);
        mAccountTv = findViewById(R.id.reset_temp_account);
        mResetPwTv = view.findViewById(R.id.reset_account_pw);
        mResetPwTv.setOnClickListener(this);
        mContinueUserTv = findViewById(R.id.continue_use);
        mContinueUserTv.setOnClickListener(this);
        setTitle("个人信息");
    }

    private void initData(Bundle bundle) {
        User usr = getUser();
        if (null != usr) {
            mAccountTv.setText(usr.getShowName());
        }
        // Missing keys fall back to defaults: isFromUc and isFromMe become false and isContinueUse
        // becomes true. With a null bundle all defaults stay as they are and the continue option
        // remains visible.
        if (null !=bundle) {
            isFromUc = bundle.getBoolean("isFromUc", false);
            isFromMe = bundle.getBoolean("isFromMe",false);
        }
        if (null != bundle) {
            boolean isContinueUse = bundle.getBoolean("isContinueUse",true);
            // Only an explicit false for isContinueUse hides the continue option.
            if (!isContinueUse) {
                mContinueUserTv.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_account_pw:
                // A fresh bundle carries the same two origin flags on to the reset screen, which
                // is started with request code 200.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromUc",isFromUc);
                bundle.putBoolean("isFromMe",isFromMe);
                startActivityForResult(bundle,ResetTempAccountPwActivity.class,200);
                break;
            case R.id.continue_use:
                startActivity(MeActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBack() {
        // Result 101 is set before the screen finishes on back.
        setResult(101);
        finish();
        super.onBack();
    }
}
