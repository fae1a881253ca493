/*
 * Declares the single next-step callback, which takes a user together with a password object, plus
 * the BasePresenter lifecycle.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.user.model.Password;
import com.valvavia.sdk.plugin.android.user.model.User;

public interface PwPresenter extends BasePresenter {
    void onNextClick(User usr, Password pwd);
}
