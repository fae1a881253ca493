/*
 * Hosts the question list of one category and passes the launching intent's extras to the view,
 * which reads cqc_name and cqc_id from them, so the extras must be present.
 */
package com.valvavia.sdk.plugin.android.curstomer.activity;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.curstomer.view.CommonQuestionListView;

/**
 * 作用:常见问题列表
 */
public class CommonQuestionListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new CommonQuestionListView(that, getIntent().getExtras());
        setContentView(contentView);
        contentView.setBaseActivity(this);
        setAnim();
    }
}
