/*
 * Hosts a PwManageView. init builds it, binds it to this activity and gives it a fixed title, and
 * onCreate installs it and then attaches a PwManagerPresenterImpl.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.presenter.PwManagerPresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.uc.PwManageView;

public class PassWordManageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so contentView is set before it is installed and given a presenter.
        init();
        setContentView(contentView);
        contentView.setPresenter(
            new PwManagerPresenterImpl(contentView));
    }

    private void init() {
        contentView = new PwManageView(that);
        contentView.setBaseActivity(this);
        contentView.setTitle("密码管理");
    }
}
