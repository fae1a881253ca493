package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressDialogWithTimer;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressView;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.SelectAccountActivity;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.LoginPresenter;
import com.valvavia.sdk.plugin.android.user.presenter.TokenLoginPresenter;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * Auto-login screen for a stored account. init shows the stored name and at once asks
 * TokenLoginPresenter to log that user in. The presenter can drive a timed progress display
 * through showProgress, and on failure this view opens SelectAccountActivity and closes. The
 * "other account" link is handed to the presenter, and onDestroy releases the presenter.
 */
public class STAccountAutoLoginView extends BaseLoginView implements View.OnClickListener {

    private static String TAG = "STAccountAutoLoginView";
    private TextView mUserOtherLoginTv;
    private TextView mAccountTv;
    private LoginPresenter presenter;
    private STProgressView mProgressView;

    public STAccountAutoLoginView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public STAccountAutoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public STAccountAutoLoginView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_staccount_auto_login, this);
        LoginHeadView loginHeadView = findViewById(R.id.dy_head_view);
        // INVISIBLE hides the back button but keeps its space in the header layout.
        loginHeadView.setBackVisible(INVISIBLE);
        mProgressView = view.findViewById(R.id.progress_view);
        mAccountTv = view.findViewById(R.id.login_account);
        mUserOtherLoginTv = view.findViewById(R.id.login_user_other_account);
        mUserOtherLoginTv.setOnClickListener(this);
        presenter = new TokenLoginPresenter(this);
        User usr = getUser();
        // With no stored user, login is never started and the account line keeps its text from the
        // layout.
        if (null != usr) {
            // The label and the name are joined with a colon, for example "label:player01".
            mAccountTv.setText(String.format("%s:%s", getContext().getResources().getString(R.string.st_account), usr.getShowName()));
            Logger.t(TAG).i("init autoLogin:"+usr.getShowName());
            // Login starts inside init, so it begins as soon as the view is built, with no user
            // action.
            presenter.login(usr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_user_other_account:
                ((TokenLoginPresenter) presenter).onBtnClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress(String msg,int timer,STProgressDialogWithTimer.OnTimerListener timerListener) {
        // Timer length, message and end listener are all set before startTimer, so the listener is
        // in place when the countdown starts.
        mProgressView.setTimer(timer);
        mProgressView.setMsg(msg);
        mProgressView.setTimerEndListener(timerListener);
        mProgressView.startTimer();
    }

    @Override
    public void loginFailed(String message) {
        // The failure message is not shown; any failure sends the user to account selection and
        // closes this screen.
        startActivity(SelectAccountActivity.class);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in init, so the null check covers a view destroyed before
        // init ran.
        if (null != presenter) {
            presenter.onDestory();
        }
    }
}
