package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;

/**
 * Base of the login screens. A child screen that ends the login (result 100, or 101 for the flows
 * that report that, with LoginResult.code 200) closes this screen with the same result, so the game
 * gets it from the screen it opened. The first login screen of a chain sets LoginResult.code back
 * from an earlier login's 200, so only a login made in this chain is passed on.
 */
public abstract class BaseLoginView extends BaseView implements LoginUi {

    /** Login screens open now; none means that the game is opening a new chain. */
    private static int openScreens;

    {
        if (openScreens++ == 0) {
            LoginResult.code = 420;
        }
    }

    public BaseLoginView(Context context) {
        super(context);
    }

    public BaseLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loginSuccess(User user) {
        setUser(user);
        LoginResult.code = 200;
        setResult(100);
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void joinAtOnceFailed() {
    }

    @Override
    public void onDestroy() {
        openScreens--;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == 100 || resultCode == 101) && LoginResult.code == 200) {
            setResult(resultCode);
            finish();
        }
    }
}
