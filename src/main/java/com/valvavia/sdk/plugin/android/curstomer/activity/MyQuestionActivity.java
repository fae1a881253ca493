/*
 * Hosts the user's own question list: it builds the view, sets it as content, hands the view this
 * activity and applies the transition animation.
 */
package com.valvavia.sdk.plugin.android.curstomer.activity;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.curstomer.view.MyQuestionView;

/**
 * 作用:我的问题
 */
public class MyQuestionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new MyQuestionView(that);
        setContentView(contentView);
        contentView.setBaseActivity(this);
        setAnim();
    }

}
