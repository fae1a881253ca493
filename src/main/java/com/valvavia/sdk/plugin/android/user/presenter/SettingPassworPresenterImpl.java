/*
 * Keeps the screen passed in and drops it in onDestory; onNextClick leaves the user and password
 * untouched.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.user.model.Password;
import com.valvavia.sdk.plugin.android.user.model.User;

public class SettingPassworPresenterImpl implements PwPresenter {
    private BaseUi mUi;

    public SettingPassworPresenterImpl(BaseUi ui) {
        mUi = ui;
    }

    @Override
    public void onDestory() {
        mUi = null;
    }

    @Override
    public void onNextClick(User user, Password password) {
    }

}
