/*
 * Callback contract; AccountSafeView implements it to relabel its password-question row.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import com.valvavia.sdk.plugin.android.base.widget.BaseUi;

public interface AccountSafeUi extends BaseUi {
	void onGetQuestionSuccess();
}
