/*
 * Displays a SelectRegistCategoryView: init logs entry and creates the view with this activity's
 * context and a back-reference, and onCreate then sets it as content, so init has to run first.
 */
package com.valvavia.sdk.plugin.android.user.activity.login;

import android.os.Bundle;

import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.view.login.SelectRegistCategoryView;

public class SelectRegistCategoryActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init ();
        setContentView (contentView);
    }

    private void init(){
        Logger.t("SelectRegistCategoryActivity").i("init");
        contentView = new SelectRegistCategoryView (that);
        contentView.setBaseActivity (this);
    }

}
