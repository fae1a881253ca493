/*
 * Shows the user-centre home page: the account name, an editable nickname, and red dot hints on
 * the password and account-safety rows, all filled from the user returned by getUser. init
 * inflates the layout, wires the click, keyboard-hidden and focus listeners, then calls initData;
 * onResume calls initData again so the screen is refilled each time the view resumes. When the
 * cached user has no nickname, getUserByUid fetches the user's details over HTTP and writes a
 * returned nickname both into the field and back into the cache with setUser. Row clicks and
 * nickname edits go to mPresenter, which is cast to UCPresenter.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.widget.edtitext.KeyBoardhiddenEditText;
import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.UCPresenter;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * 个人中心首页
 */

public class UcView extends BaseUcView implements View.OnClickListener {

    /**
     * setTitle uses this without a null check, so setTitle must only be called after init has set
     * it.
     */
    private LoginHeadView mHeadView;

    /**
     * Filled from getShowName, not from the nickname.
     */
    private TextView mAccountValueTv;//游戏帐号

    /**
     * Serves both as the nickname display and as its editor; clicking clears it for typing.
     */
    private KeyBoardhiddenEditText mNickValueTv;//昵称

    private View mPwManageLayout;//帐号密码管理

    private View mAccountSafeManageLayout;//帐号安全管理


    /**
     * Visible whenever the user's pwd flag is anything other than "1", null included.
     */
    private ImageView mRedSpotsPwd;
    /**
     * Visible while the user has no phone number.
     */
    private ImageView mRedSpotsAccountSafe;


    public UcView(Context context) {
        super(context);
    }

    public UcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(LayoutInflater inflater) {
        // Passing this as the root attaches the inflated layout to UcView itself, so the lookups
        // below search its children.
        View view = inflater.inflate(R.layout.view_user_centre, this);
        mHeadView = view.findViewById(R.id.dy_head_view);
        mAccountValueTv = view.findViewById(R.id.user_st_account_value);
        mNickValueTv = view.findViewById(R.id.user_nick_name_value);
        mPwManageLayout = view.findViewById(R.id.user_pw_manage_layout);
        mAccountSafeManageLayout = view.findViewById(R.id.user_account_safe_layout);

        mRedSpotsPwd = view.findViewById(R.id.red_spots_pwd);
        mRedSpotsAccountSafe = view.findViewById(R.id.red_spots_account_safe);
        setTitle("个人信息");
        //添加点击事件
        mNickValueTv.setOnClickListener(this);
        mPwManageLayout.setOnClickListener(this);
        mAccountSafeManageLayout.setOnClickListener(this);

        //对于编辑模式的View进行处理；当键盘收起时更新数据；当编辑框失去焦点时，恢复原昵称
        mNickValueTv.setOnKeyBoardDownListener(new KeyBoardhiddenEditText.OnKeyBoardDownListener() {
            @Override
            public void onKeyBoardDown() {

                // Hiding the keyboard is the only path that submits a nickname; updateNickName
                // ignores empty text.
                updateNickName();//更新昵称
            }
        });
        mNickValueTv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus puts back the nickname held by getUser, so an edit that was not
                // submitted by hiding the keyboard is discarded.
                if (!hasFocus) {//失去焦点
                    User user = getUser();
                    if (user != null) {
                        if (mNickValueTv != null) {
                            mNickValueTv.setText(user.getNickName());
                        }
                    }
                }
            }
        });

        //初始化 游戏帐号，昵称，红点提示组件值
        initData();
    }

    //初始化 游戏帐号，昵称，红点提示组件值
    private void initData() {
        // Stored in the field because onClick later reads it to choose between the bind-phone and
        // safe-account actions.
        user = getUser();
        if (null != user) {
            if (mAccountValueTv != null) {
                mAccountValueTv.setText(user.getShowName());
            }
            // An empty nickname leaves the field's current text in place, such as a value set by
            // an earlier fetch.
            if (!TextUtils.isEmpty(user.getNickName())) {
                if (mNickValueTv != null) {
                    mNickValueTv.setText(user.getNickName());
                }
            }

            if (mRedSpotsAccountSafe != null) {
                // TextUtils.isEmpty treats null and "" alike, so both show the account-safety red
                // dot.
                if (TextUtils.isEmpty(user.getUserPhone())) {
                    mRedSpotsAccountSafe.setVisibility(View.VISIBLE);
                } else {
                    mRedSpotsAccountSafe.setVisibility(View.GONE);
                }
            }

            if (mRedSpotsPwd != null) {
                // TextUtils.equals is null-safe: a null flag is unequal to "1" and shows the
                // password red dot.
                if (!TextUtils.equals(user.getPwdFlag(), "1")) {
                    mRedSpotsPwd.setVisibility(View.VISIBLE);

                } else {
                    mRedSpotsPwd.setVisibility(View.GONE);
                }
            }

            //如果用户所有信息都已经获取了，则不必要在请求一次用户详细信息了。
            getUserByUid(user);

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.user_nick_name_value:
                // Clearing the text lets the user type a fresh name; if focus leaves without a
                // submit, the focus listener restores the old one.
                mNickValueTv.setText("");
                mNickValueTv.setFocusable(true);
                mNickValueTv.requestFocus();
                break;

            case R.id.user_pw_manage_layout:
                //修改密码
                if (mPresenter != null)
                    ((UCPresenter) mPresenter).onPasswordManageClick();
                break;

            case R.id.user_account_safe_layout:
                //安全帐户
                if (mPresenter != null) {
                    if (TextUtils.isEmpty(user.getUserPhone())) {
                        //未绑定手机，要求绑定手机
                        ((UCPresenter) mPresenter).onBindPhoneTipClick();
                    } else {
                        //已经绑定
                        ((UCPresenter) mPresenter).onSafeAccountClick();
                    }
                }
                break;

        }

    }

    private void updateNickName() {
        Logger.t("UcView").i("updateNickName");
        // Read when the keyboard hides, so it is whatever the field holds at that moment.
        String nickName = mNickValueTv.getText().toString();//编辑过后的帐号昵称
        Logger.t("UcView").i("updateNickName:" + nickName);
        if (!TextUtils.isEmpty(nickName)) {
            User user = getUser();
            if (user != null) {
                // The nickname is set on the user object before it is passed to the presenter's
                // changeNickName.
                user.setNickName(nickName);
                ((UCPresenter) mPresenter).changeNickName(user);//更新昵称
            }

        }
    }


    public void setTitle(String title) {
        mHeadView.setTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t("UcView").i("onResume");
        // Refills the account name, nickname and red dots from getUser every time the view
        // resumes.
        initData();
    }

    /**
     * Holds the user read by the latest initData; null until initData finds one.
     */
    User user;

    /**
     * A request is made only when the given user's nickname is empty, so a user who already has
     * one causes no network call.
     */
    public void getUserByUid(User usr) {
        if (user != null) {
            if (TextUtils.isEmpty(usr.getNickName())) {
                Logger.t("UcView").i("getUserByUid");
                Context context = getAppContext();
                SDKResHttp.getUseInfoByUid(context,
                        usr.getUid(),
                        new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(new TypeToken<ResultItem<ResponseItem<User>>>() {
                        }.getType(), context, true) {

                            @Override
                            protected void onSuccessResponse(final ResultItem<ResponseItem<User>> response) {
                                Logger.t("UcView").i("获取用户信息：获取用户详细信息成功");
                                // Any exception while reading the response is printed and
                                // swallowed, leaving the field and the cache unchanged.
                                try {
                                    if (response != null)
                                        if (response.getResult().isSuccess()) {
                                            User userDetail = response.getResult().getData();

                                            // Only a non-empty nickname is applied; writing it
                                            // into the cache with setUser means the next initData
                                            // finds a nickname and skips this request.
                                            if (userDetail != null && !TextUtils.isEmpty(userDetail.getNickName())) {
                                                mNickValueTv.setText(userDetail.getNickName());
                                                User cacheUser = getUser();
                                                if (cacheUser != null) {
                                                    cacheUser.setNickName(userDetail.getNickName());
                                                    setUser(cacheUser);
                                                }
                                            }

                                        }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        });
            }

        }

    }

}
