/*
 * Presenter contract for login, adding a single call that takes the User to log in.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.user.model.User;

public interface LoginPresenter extends BasePresenter {

	void login(User user);
}
