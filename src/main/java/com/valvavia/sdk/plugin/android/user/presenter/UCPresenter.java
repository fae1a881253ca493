/*
 * Declares the personal-center actions: password management, account security, the phone-binding
 * prompt and renaming a user.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.user.model.User;

/**
 * 个人中心界面
 */
public interface UCPresenter extends BasePresenter {

    void onPasswordManageClick();


    void onSafeAccountClick();

    void onBindPhoneTipClick();

    void changeNickName(User user);
}
