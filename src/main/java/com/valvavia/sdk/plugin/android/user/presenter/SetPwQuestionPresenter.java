/*
 * Contract for a security question screen: fetching a question and submitting the answer.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.user.model.QuestionUser;

public interface SetPwQuestionPresenter extends BasePresenter {
    void getQuestion(QuestionUser user);

    void setAnswer(QuestionUser user);
}
