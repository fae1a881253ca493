/*
 * Turns taps on the user-centre screen into navigation through the BaseUi it was given. Each
 * handler first checks that the UI reference is still set, because onDestory clears it. It then
 * opens one target activity, sometimes with extras, and sometimes for a result with request code
 * 200.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.curstomer.activity.STCurstomerDialogActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.pay.activity.STPayActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.TiPRestTempAccountActivity;
import com.valvavia.sdk.plugin.android.user.activity.login.TipBindPhoneActivity;
import com.valvavia.sdk.plugin.android.user.activity.uc.UcActivity;
import com.valvavia.sdk.plugin.android.user.model.User;

public class MePresenterImpl implements MePresenter{

    private static String TAG = MePresenterImpl.class.getSimpleName();

    private BaseUi mUi;

    public MePresenterImpl(BaseUi pUi) {
        this.mUi = pUi;
        Logger.t(TAG).i("初始化");
    }

    @Override
    public void onDestory() {
        // After this, every click handler below does nothing, so a late tap cannot reach a screen
        // that has been torn down.
        mUi = null;
    }

    @Override
    public void onUcClick(User user) {
        if(mUi!=null) {
            mUi.startActivity(UcActivity.class);
        }
    }

    @Override
    public void onKefuClick(User user) {
        if(mUi!=null) {
            mUi.startActivity(STCurstomerDialogActivity.class);
        }
    }

    @Override
    public void onRechargeClick() {
        if(mUi!=null) {
            Bundle extra = new Bundle();
            // The order id is just the current time in milliseconds as a string, so taps made in
            // different milliseconds get different ids.
            extra.putCharSequence("productOrderId",String.valueOf(System.currentTimeMillis()));
            extra.putInt("payType", 2);
            // payType 2 goes along with the generated order id in the same Bundle.
            mUi.startActivity(extra, STPayActivity.class);
            // The current screen is finished right after the payment screen is started, so it is
            // not left underneath it.
            mUi.finish();
        }
    }

    @Override
    public void onBindPhoneTipClick() {
        if(mUi!=null){
            Bundle extra = new Bundle();
            extra.putBoolean("isContinueUse", false);
            // isContinueUse is false here, and the result comes back under request code 200.
            mUi.startActivityForResult(extra, TipBindPhoneActivity.class, 200);
        }
    }

    @Override
    public void onResetTempAccount() {
        if(mUi!=null) {
            Bundle extra = new Bundle();
            extra.putBoolean("isFromUc",true);
            // isFromUc true is the only extra, and the same request code 200 is used as for the
            // bind-phone tip.
            mUi.startActivityForResult(extra, TiPRestTempAccountActivity.class, 200);
        }
    }
}
