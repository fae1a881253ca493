/*
 * Shows the customer-service dialog view as this activity's content, gives the view a reference to
 * the activity, then applies the transition animation.
 */
package com.valvavia.sdk.plugin.android.curstomer.activity;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.curstomer.view.STCurstomerDialogView;

/**
 * 作用:客服的弹出框
 */
public class STCurstomerDialogActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new STCurstomerDialogView(that);
        setContentView(contentView);
        contentView.setBaseActivity(this);
        setAnim();
    }

}
