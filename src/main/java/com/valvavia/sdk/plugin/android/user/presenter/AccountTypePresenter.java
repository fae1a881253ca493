/*
 * Declares one call that requests a user's account type, in addition to the BasePresenter contract
 * it extends.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.user.model.User;

public interface AccountTypePresenter extends BasePresenter{
	
	public void accountType(User user) ;
}
