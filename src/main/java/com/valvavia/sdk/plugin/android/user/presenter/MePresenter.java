/*
 * Presenter contract for an account screen, with click handlers for phone binding, recharge and
 * resetting a temporary account, plus two actions that take the current user.
 */
package com.valvavia.sdk.plugin.android.user.presenter;

import com.valvavia.sdk.plugin.android.base.presenter.BasePresenter;
import com.valvavia.sdk.plugin.android.user.model.User;

public interface MePresenter extends BasePresenter {

	/**
	 * 绑定手机号提醒点击事件
	 */
	void onBindPhoneTipClick();

	/**
	 * 充值点击事件
	 */
	void onRechargeClick();

	void onResetTempAccount();

	void onUcClick(User user);

	void onKefuClick(User user);
	
}
