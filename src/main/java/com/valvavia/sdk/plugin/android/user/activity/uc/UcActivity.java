/*
 * Hosts a UcView. init builds it and links it to this activity and to a UCPresenterImpl wrapping
 * the same view, and onCreate then installs it as the content view.
 */
package com.valvavia.sdk.plugin.android.user.activity.uc;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.user.presenter.UCPresenterImpl;
import com.valvavia.sdk.plugin.android.user.view.uc.UcView;

/**
 * @desc : 用户中心首页
 */
public class UcActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precedes setContentView because init is what assigns contentView.
        init();
        setContentView(contentView);
    }

    private void init() {
        contentView = new UcView(that);
        // 绑定activity和view
        contentView.setBaseActivity(this);

        // 绑定presenter和view
        contentView.setPresenter(
            new UCPresenterImpl(contentView));
    }
}
