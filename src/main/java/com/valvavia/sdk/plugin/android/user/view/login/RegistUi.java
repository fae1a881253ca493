/*
 * Callbacks through which the registration presenter reports success with a User or failure with a
 * message.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import com.valvavia.sdk.plugin.android.base.widget.BaseUi;
import com.valvavia.sdk.plugin.android.user.model.User;

public interface RegistUi extends BaseUi {

    void registSuccess(User user);
    //注册失败
    void registFailed(String msg);
}
