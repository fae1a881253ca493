/*
 * Declares the four click callbacks that a password-management screen sends to its presenter, on
 * top of the BasePresenter lifecycle.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;

public interface PwManagePresenter extends BasePresenter{


    void onChangeLoginPwClick();

    void onChangePayPwClick();

    void onSettingLoginPwClick();

    void onResetLoginPwClick();

}
