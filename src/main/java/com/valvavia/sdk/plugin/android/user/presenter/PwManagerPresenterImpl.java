/*
 * Routes password-management clicks to the matching password activity through the held BaseUi. The
 * reset path reads the logged-in user and picks a screen from its phone number, its password flag
 * and a temp-account marker kept in shared preferences. Every handler does nothing once onDestory
 * has cleared the UI reference.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.user.activity.login.TipBindPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.ChangePayPasswordActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.ChangePwActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.ResetPwActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.ResetTempAccountPwActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.SettingLoginPasswordActivity;
import com.valvavia.sdk.plugin.android.user.model.User;

public class PwManagerPresenterImpl implements PwManagePresenter {

    private BaseUi mUi;

    public PwManagerPresenterImpl(BaseUi pUi){
        this.mUi = pUi;
    }
    @Override
    public void onDestory() {
        mUi = null;
    }

    @Override
    public void onChangeLoginPwClick() {

        if(mUi!=null){
            mUi.startActivity(ChangePwActivity.class);
        }
    }

    @Override
    public void onChangePayPwClick() {

        if(mUi!=null){
            mUi.startActivity(ChangePayPasswordActivity.class);
        }
    }

    @Override
    public void onSettingLoginPwClick() {
        if(mUi!=null) {
            // Unlike the two change screens, this one is started for a result, with request code
            // 200.
            mUi.startActivityForResult(SettingLoginPasswordActivity.class, 200);
        }
    }

    /**
     * Picks a reset route in this order. With no phone on record, it opens the bind-phone tip. If
     * pwdFlag is exactly "1", it opens ResetPwActivity with the phone and isGetAuthCode true.
     * Otherwise, only a uid marked as temporary in preferences gets the temp-account reset screen,
     * and any other user gets no screen. A null user does nothing.
     */
    @Override
    public void onResetLoginPwClick() {
        if(mUi!=null){
            User loginUser = mUi.getUser();
            if(loginUser!=null) {
                // TextUtils.isEmpty counts both null and "" as no phone, so either sends the user
                // to bind a phone first.
                if(TextUtils.isEmpty(loginUser.getUserPhone())){
                    mUi.startActivity(TipBindPhoneActivity.class);
                }else if(TextUtils.equals(loginUser.getPwdFlag(),"1")){
                    Bundle extra = new Bundle();
                    extra.putBoolean("isGetAuthCode", true);
                    // The phone is stored under the key the UI supplies rather than a fixed
                    // string.
                    extra.putString(mUi.getIntentExtrasKey(), loginUser.getUserPhone());
                    mUi.startActivity(extra, ResetPwActivity.class);
                }else {
                    // The temp-account check is looked up per uid from preferences, not read from
                    // the User object.
                    boolean isTempUser = SharePreferenceManager.getInstance(mUi.getAppContext()).isTempAccount(loginUser.getUid());
                    if(isTempUser){
                        mUi.startActivity(ResetTempAccountPwActivity.class);
                    }
                }
            }

        }
    }
}
