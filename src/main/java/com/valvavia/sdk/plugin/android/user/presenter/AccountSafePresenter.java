/*
 * Declares the account-security actions: opening a phone screen, opening a password-question
 * screen by label text, and loading a user's questions.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.user.model.User;

public interface AccountSafePresenter extends BasePresenter {

    void onSafePhoneClick(User user);

    void onPWQuestionClick(String text);

    void getQuestion(User user);
}
