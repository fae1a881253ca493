/*
 * Shows one question's details: a QuestionDetailView, built with the id taken from the launching
 * intent's extras, becomes the content and is linked back to this activity.
 */
package com.valvavia.sdk.plugin.android.curstomer.activity;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.curstomer.view.QuestionDetailView;

/**
 * 作用:问题详情
 */
public class QuestionDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyQuestionView puts the question id under "fId".
        contentView = new QuestionDetailView(that, getIntent().getExtras().getString("fId"));
        setContentView(contentView);
        contentView.setBaseActivity(this);
        setAnim();
    }
}
