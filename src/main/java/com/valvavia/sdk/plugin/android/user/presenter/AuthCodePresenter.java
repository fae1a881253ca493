/*
 * Declares the two steps of an auth-code screen: requesting a code for a user and submitting on
 * next.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.user.model.User;

public interface AuthCodePresenter extends BasePresenter {
    void getAuthCode(User user);

    void onNextClick(User user);
}
