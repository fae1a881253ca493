/*
 * Declares the registration entry point that takes a user, plus the BasePresenter lifecycle.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.user.model.User;

public interface RegistPresenter extends BasePresenter {

    void regist(User usr);

}
