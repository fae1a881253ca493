package com.valvavia.sdk.plugin.android.user.view.login;

import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.user.model.User;

public interface LoginUi extends BaseUi {

    /**
     * Called with the user once the login succeeds.
     */
    void loginSuccess(User user);
    //登录失败
    void loginFailed(String msg);
    //立即进入失败
    void joinAtOnceFailed();
}
