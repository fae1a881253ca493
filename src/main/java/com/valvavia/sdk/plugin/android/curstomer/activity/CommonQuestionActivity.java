/*
 * Hosts the common-question category screen: it creates the category view, sets it as content,
 * links the view back to this activity and applies the transition animation.
 */
package com.valvavia.sdk.plugin.android.curstomer.activity;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.curstomer.view.CommonQuestionView;

/**
 * 作用:常见问题
 */
public class CommonQuestionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new CommonQuestionView(that);
        setContentView(contentView);
        contentView.setBaseActivity(this);
        setAnim();
    }
}
