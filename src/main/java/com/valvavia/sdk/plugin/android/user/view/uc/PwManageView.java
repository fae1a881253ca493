/*
 * Password management menu with rows to change or set the login password, reset it and change the
 * pay password. init inflates the layout, registers this view as the click listener of the three
 * rows, then calls initData. initData uses the user's password, phone and pay-password flags to
 * choose the first row's label and which rows are visible. onClick reads that label back to decide
 * which PwManagePresenter method to call, so the text chosen in initData drives the later click
 * path.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.PwManagePresenter;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * 密码管理列表
 */
public class PwManageView extends BaseView implements View.OnClickListener {
    private final String TAG = "PwManageView";
    private View mChangeLoginPw;//修改登录密码
    private View mResetLoginPw;//重设登录密码
    private View mChangePayPw;//修改支付密码(代码中操作隐藏显示)
    private View mBottonLine;//分割线2(mChangePayPw下面的)

    /**
     * Set by initData and refreshed on a click of the change-login row. The reset row uses
     * whatever value was last stored.
     */
    private User mUser;
    private TextView mLoginPassword;//密码设置(判断是修改密码还是设置新密码)
    private TextView mLoginPwdToast;//新用户设置密码提示




    public PwManageView(Context context) {
        super(context);
    }

    public PwManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PwManageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_pw_manage,this);
        mChangeLoginPw = findViewById(R.id.user_change_login_pw_layout);
        mChangeLoginPw.setOnClickListener(this);

        mResetLoginPw = findViewById(R.id.user_reset_login_pw_layout);
        mResetLoginPw.setOnClickListener(this);
        mChangePayPw = findViewById(R.id.user_change_pay_pw_layout);
        mChangePayPw.setOnClickListener(this);
        mBottonLine = findViewById(R.id.botton_line);

        mLoginPassword = findViewById(R.id.user_change_login_pw_lable);
        mLoginPwdToast = findViewById(R.id.user_change_login_pw_value);

        initData();
    }

    private void initData() {
        mUser = getUser();
        // With no user, every row and label keeps its layout defaults.
        if (mUser != null) {
            //判断登录密码是否设置
            if(TextUtils.equals(mUser.getPwdFlag(), "1") || TextUtils.isEmpty(mUser.getPhoneBind())){
                    //登录密码已经设置或不是免密用户
                    mLoginPassword.setText(getResources().getString(R.string.change_login_pw));
                mLoginPwdToast.setVisibility(GONE);
            }else{
                //（免密用户）设置登录密码
                mLoginPassword.setText(getResources().getString(R.string.setting_login_pw));
                mLoginPwdToast.setVisibility(VISIBLE);
            }
            //重设登录密码
            if(TextUtils.isEmpty(mUser.getPhone())|| !TextUtils.equals(mUser.getPwdFlag(),"1")){
                mResetLoginPw.setVisibility(View.GONE);
            }else{
                mResetLoginPw.setVisibility(View.VISIBLE);
            }


            // The pay-password row and the divider under it are shown or hidden together, based
            // only on the pay-password flag being "1".
            if(TextUtils.equals(mUser.getPayPwdFlag(),"1")){
                mChangePayPw.setVisibility(View.VISIBLE);
                mBottonLine.setVisibility(VISIBLE);
            }else{
                mChangePayPw.setVisibility(View.GONE);
                mBottonLine.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_change_login_pw_layout://修改登录密码
                mUser = getUser();
                Logger.t(TAG).i("获取用户用户信息");
                if (mUser != null) {
                    Logger.t(TAG).i(new Gson().toJson(mUser));
                }
                // The label text is compared with the two resource strings. If it matches neither,
                // for example when initData had no user, no presenter method is called.
                String lable = mLoginPassword.getText().toString();
                Logger.t(TAG).d(mUser);
                if(mPresenter!=null){
                    if (TextUtils.equals(lable, getResources().getString(R.string.setting_login_pw))) {
                        ((PwManagePresenter)mPresenter).onSettingLoginPwClick();
                    } else if (TextUtils.equals(lable, getResources().getString(R.string.change_login_pw))) {
                        ((PwManagePresenter)mPresenter).onChangeLoginPwClick();
                    }
                }
                break;
            case R.id.user_reset_login_pw_layout://重设登录密码
                Logger.t(TAG).i("获取用户用户信息");
                // Any exception from serializing or logging the user is dropped here, so the
                // presenter call below still runs.
                try{
                    if (mUser != null) {
                        Logger.t(TAG).i(new Gson().toJson(mUser));
                    }
                }catch (Exception ex){

                }
                Logger.t(TAG).d(mUser);
                if(mPresenter!=null){
                    ((PwManagePresenter)mPresenter).onResetLoginPwClick();
                }
                break;
            case R.id.user_change_pay_pw_layout://修改支付密码
                if(mPresenter!=null){
                    ((PwManagePresenter)mPresenter).onChangePayPwClick();
                }
                break;
            default:
                break;
        }
    }
}
