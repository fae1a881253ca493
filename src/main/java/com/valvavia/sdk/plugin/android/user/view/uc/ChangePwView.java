/*
 * Form for changing the login password, with fields for the old password, the new password and the
 * new password repeated. init builds the form, and one eye button on the old-password field shows
 * or hides the text of all three fields at once, using mPwVisible as the only state kept between
 * taps. On submit, onClick checks the fields in a fixed order and then hands a Password holding
 * the old and new values to the PwPresenter. The overridden showToast sends every message except
 * the success text to the inline error line.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.InputPwView;
import com.valvavia.sdk.plugin.android.user.model.Password;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.PwPresenter;
import com.valvavia.sdk.plugin.yilewan.R;

public class ChangePwView extends BaseView implements View.OnClickListener{
    /**
     * Eye toggle state shared by all three fields. It starts false, so the first tap switches
     * every field to plain text.
     */
    private boolean mPwVisible = false;

    private InputPwView mOldPwView;
    private InputPwView mPwView;
    private InputPwView mRePwView;
    private TextView tipErrorTv;
    private TextView submitTv;

    public ChangePwView(Context context) {
        super(context);
    }

    public ChangePwView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangePwView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_change_password,this);
        setTitle("修改密码");

        mOldPwView = findViewById(R.id.input_old_password);
        mOldPwView.setLable(getContext().getResources().getString(R.string.old_pw));
        mOldPwView.setHint("请输入旧密码");
        mOldPwView.setEyeVisible(View.VISIBLE);
        mPwView = findViewById(R.id.input_password);
        mPwView.setHint("请设置新密码");
        mPwView.setLable(getContext().getResources().getString(R.string.new_pw));
        // Both setEyeVisible overloads are called on this field, one with a visibility constant
        // and one with a boolean.
        mPwView.setEyeVisible(View.GONE);
        mPwView.setEyeVisible(false);
        mRePwView = findViewById(R.id.re_input_password);
        mRePwView.setHint("再次输入新密码");
        mRePwView.setLable(getContext().getResources().getString(R.string.sure));
        mRePwView.setEyeVisible(View.GONE);

        tipErrorTv = findViewById(R.id.tip_erroe_auth_code);
        submitTv = findViewById(R.id.next_steup);

        submitTv.setOnClickListener(this);
        // Only the old-password field keeps an eye listener. The listeners on the two new-password
        // fields are cleared here and below, so that single eye is the only control for
        // visibility.
        mRePwView.setOnEyeClickListener(null);
        mRePwView.setEyeVisible(false);

        mPwView.setOnEyeClickListener(null);
        mOldPwView.setOnEyeClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Each tap flips between the two states. For example, the first tap sets
                // plain-text display and the lit icon, and the second tap restores masking and the
                // plain icon.
                if (!mPwVisible) {
                    mOldPwView.setPwVisible(HideReturnsTransformationMethod.getInstance());
                    mPwView.setPwVisible(HideReturnsTransformationMethod.getInstance());
                    mRePwView.setPwVisible(HideReturnsTransformationMethod.getInstance());
                    mOldPwView.setEyeSrc(R.drawable.icon_eye_light);
                    mPwVisible = true;
                }else {
                    mOldPwView.setPwVisible(PasswordTransformationMethod.getInstance());
                    mPwView.setPwVisible(PasswordTransformationMethod.getInstance());
                    mRePwView.setPwVisible(PasswordTransformationMethod.getInstance());
                    mOldPwView.setEyeSrc(R.drawable.icon_eye);
                    mPwVisible =false;
                }
            }
        });
    }

    @Override
    public void showToast(String msg){
        // Only the exact success text reaches the base toast. Validation messages from onClick and
        // any other text are written into tipErrorTv, which is then made visible.
        if(msg.equals("密码修改成功")){
            super.showToast(msg);
        }else{
            tipErrorTv.setText(msg);
            tipErrorTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no presenter or no current user, the tap does nothing and shows no message.
        if(mPresenter==null)return;
        User user = getUser();
        if(user==null)return;

        String oldPw = mOldPwView.getInputText();
        // The checks run in the order old, new, repeat. The first empty field shows its message
        // and returns, so only one message appears per tap.
        if(TextUtils.isEmpty(oldPw)){
            showToast("请输入旧密码");
            return;
        }
        String newPw = mPwView.getInputText();
        if(TextUtils.isEmpty(newPw)){
            showToast("请输入新密码");
            return;
        }
        String reNewPw = mRePwView.getInputText();
        if (TextUtils.isEmpty(reNewPw)) {
            showToast("请再次输入新密码");
            return;
        }

        // The two new entries are compared exactly with equals, so "abc1" and "abc1 " count as
        // different.
        if (!newPw.equals(reNewPw)) {
            showToast("两次输入的新密码不一样");
            return;
        }
        // This point is reached only after all three fields are non-empty and the two new entries
        // match. Only then is the request object built and passed on.
        Password password = new Password();
        password.setOldPw(oldPw);
        password.setNewPw(newPw);

        ((PwPresenter)mPresenter).onNextClick(user, password);
    }

}
