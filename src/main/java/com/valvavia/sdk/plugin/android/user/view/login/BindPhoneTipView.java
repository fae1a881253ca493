/*
 * Shows the stored account's name and offers to bind a phone or to go on without one. Three bundle
 * flags are read once at construction: two are kept for the bind step and one can hide the
 * continue option. Binding opens phone entry for a result; continuing just closes this screen, and
 * back closes it with 101.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.uc.BindPhoneInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * Tip shown for an account without a phone. It offers to bind one or to go on without.
 */
public class BindPhoneTipView extends BaseLoginView implements View.OnClickListener{

    private static String TAG = "BindPhoneTipView";
    private TextView mAccountTv;
    private TextView mBindPhoneTv;
    private TextView mContinueUserTv;
    private boolean isUpdateAccount = false;
    private boolean isFromMe = false;

    public BindPhoneTipView(Context context, Bundle bundle) {
        super(context);
        // initData writes to views that init assigns, so init must have run before this call.
        initData(bundle);
    }

    @Override
    public void init(LayoutInflater inflater) {
        Logger.t(TAG).i("init");
        View view = inflater.inflate(R.layout.view_tip_bind_phone,
                this);
        getHeadView().setContenView(this);
        mAccountTv = findViewById(R.id.tip_bind_account);
        mBindPhoneTv = view.findViewById(R.id.bind_phone);
        mBindPhoneTv.setOnClickListener(this);
        mContinueUserTv = findViewById(R.id.continue_use);
        mContinueUserTv.setOnClickListener(this);
        setTitle("绑定手机");
    }

    private void initData(Bundle bundle) {
        // Without a stored user, the account line keeps the text the layout gives it.
        User usr = getUser();
        if (null != usr) {
            mAccountTv.setText(usr.getShowName());
        }
        if (null != bundle) {
            isUpdateAccount = bundle.getBoolean("isUpdateAccount", false);
            isFromMe = bundle.getBoolean("isFromMe", false);
            // The continue option stays visible unless the bundle explicitly passes false.
            if (!bundle.getBoolean("isContinueUse", true)) {
                mContinueUserTv.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone:
                Bundle bundle = new Bundle();
                // The flag read under isUpdateAccount is passed on under the key isAccountUpgrade.
                bundle.putBoolean("isAccountUpgrade", isUpdateAccount);
                bundle.putBoolean("isFromMe", isFromMe);
                // If that screen ends with 100 or 101 while LoginResult.code is 200,
                // BaseLoginView.onActivityResult closes this tip with the same result.
                startActivityForResult(bundle, BindPhoneInputPhoneActivity.class, 200);
                break;
            case R.id.continue_use:
                // No result is set on this path.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBack() {
        // The result is set before finish so that the opener receives 101.
        setResult(101);
        finish();
        super.onBack();
    }
}
