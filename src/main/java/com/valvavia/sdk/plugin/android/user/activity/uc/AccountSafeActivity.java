/*
 * Hosts an AccountSafeView. onCreate builds it through init, links it to this activity and to an
 * AccountSafePresenterImpl wrapping the same view, and then installs it as the content view.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.presenter.AccountSafePresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.uc.AccountSafeView;

/**
 * @desc : 账号安全
 */
public class AccountSafeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run before setContentView, because init is what assigns contentView.
        init();
        setContentView(
            contentView);
    }

    private void init() {
        this.contentView = new AccountSafeView(that);
        this.contentView
            .setBaseActivity(this);

        this.contentView.setPresenter(new AccountSafePresenterImpl(this.contentView));
    }


}
