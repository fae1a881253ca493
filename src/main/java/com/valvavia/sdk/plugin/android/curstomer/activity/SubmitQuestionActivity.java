/*
 * Hosts the question form: a SubmitQuestionView becomes the content, is linked to this activity,
 * and receives every activity result through setOnResult.
 */
package com.valvavia.sdk.plugin.android.curstomer.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.curstomer.view.SubmitQuestionView;

/**
 * 作用:提交问题
 */
public class SubmitQuestionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new SubmitQuestionView(that);
        setContentView(contentView);
        contentView.setBaseActivity(this);
        setAnim();
    }

    /**
     * The picked screenshot comes back here from the image selector.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; the view then gets the same codes and data
        // without any filtering here.
        super.onActivityResult(requestCode, resultCode, data);
        ((SubmitQuestionView) contentView).setOnResult(requestCode, resultCode, data);
    }
}
