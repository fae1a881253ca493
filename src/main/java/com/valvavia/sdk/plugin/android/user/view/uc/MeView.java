/*
 * Home screen of the user center, showing the passport name, the E-coin balance, a red-dot hint
 * and three tappable entries. init inflates the layout, finds the views, then calls initData and
 * applyEvent in that order. initData reads the current user, shows a 0.00 balance at once and
 * sends a signed balance request whose reply later replaces that text. onResume calls initData
 * again, so every return to the screen refreshes the name and dot and sends a new request. Taps go
 * to MePresenter methods and also record Tracker events.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.util.PluginUtil;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.pay.model.AccountNum;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.MePresenter;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 用户中心
 */
public class MeView extends BaseView implements View.OnClickListener {

    private static String TAG = "MeView";


    private ImageView mRedSpotsImage;
    private TextView mPassportTv;
    private TextView mEBalance;
    private TextView mRechargeButton;
    private LinearLayout mUcContainer;
    private LinearLayout mKefuContainer;

    /**
     * Snapshot of getUser() taken by initData. onClick reads this copy rather than fetching the
     * user again.
     */
    private User mUser;


    private boolean hasInit = false;


    public MeView(Context context) {
        super(context);
    }

    @Override
    public void init(LayoutInflater inflater) {
        Logger.t(TAG).i("init");
        inflater.inflate(R.layout.view_me,this);
        setTitle("我的");

        mRedSpotsImage = findViewById(R.id.red_spots_image);
        mPassportTv = findViewById(R.id.st_passport);
        mEBalance = findViewById(R.id.e_balance);
        mRechargeButton = findViewById(R.id.recharge_button);
        mUcContainer = findViewById(R.id.uc_container);
        mKefuContainer = findViewById(R.id.kefu_container);

        hasInit = true;
        // Both calls come after the findViewById lookups because they read those fields;
        // applyEvent calls setOnClickListener on them without a null check.
        initData();
        applyEvent();
    }

    private void initData() {
        mUser = getUser();
        if(mEBalance != null){
            // A formatted zero balance is shown first, so the label has a value while the request
            // is in flight and also when there is no user.
            mEBalance.setText(String.format(getResources().getString(R.string.e_balance), PluginUtil.parseMoney("0.00",0.0)));
        }
        if(mUser!=null) {

            if(mPassportTv !=null) {
                mPassportTv.setText("示例通行证：" + mUser.getShowName());
            }
            // The balance is requested on every initData, including each onResume.
            requestEBalanceData(getContext(),mUser.getUid());
            if(mRedSpotsImage!=null){
                // The dot is hidden only when the password flag is "1" and a phone bind value is
                // present. For example, flag "0", or flag "1" with an empty phone bind, shows the
                // dot.
                if(TextUtils.equals(mUser.getPwdFlag(), "1") && !TextUtils.isEmpty(mUser.getPhoneBind())){
                    mRedSpotsImage.setVisibility(GONE);
                }else{
                    //显示红点
                    mRedSpotsImage.setVisibility(VISIBLE);
                }
            }
        }
    }

    private void applyEvent() {
        mRechargeButton.setOnClickListener(this);//充值
        mUcContainer.setOnClickListener(this);
        mKefuContainer.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recharge_button:
                if(mPresenter!=null){
                    ((MePresenter)mPresenter).onRechargeClick();
                }
                // The pay event is tracked on every recharge tap, even without a presenter. Its id
                // is "stnt_" followed by a fresh random UUID.
                Tracker.trackPayEvent(getContext(),1,1,0, String.format("stnt_%s", UUID.randomUUID().toString()),"");

                break;

            case R.id.uc_container:
                if(mUser!=null){
                    Logger.t(TAG).i(new Gson().toJson(mUser));
                }
                if (mPresenter != null && mUser != null){
                    // A temporary account goes to reset. Otherwise, a third-party login with an
                    // empty phone gets the bind-phone tip, and every other user opens the user
                    // center.
                    if(mUser.isTempAccount()){
                        ((MePresenter)mPresenter).onResetTempAccount();
                    }else{
                        if(mUser.isThirdLogin()&&TextUtils.isEmpty(mUser.getUserPhone())){
                            //弹出提示框
                            ((MePresenter)mPresenter).onBindPhoneTipClick();
                        }else{
                            //用户中心
                            ((MePresenter)mPresenter).onUcClick(null);
                        }
                    }
                }
                // The action event is skipped when the stored plugin version state is 1. The
                // support entry below uses the same rule with event 4.
                if(SharePreferenceManager.getInstance(getContext()).getPluginVersionState()!= 1){
                    Tracker.trackActionEvent(getContext(),1,3);
                }

                break;

            case R.id.kefu_container: //客服
                if(mPresenter!=null){
                    ((MePresenter)mPresenter).onKefuClick(null);
                }
                if(SharePreferenceManager.getInstance(getContext()).getPluginVersionState()!= 1){
                    Tracker.trackActionEvent(getContext(),1,4);
                }
            default:
                break;
        }
    }

    // 获取E币余额
    private void requestEBalanceData(Context context,String uid) {
        Logger.t(TAG).i("requestEBalanceData");
        // Request parameters are a random serial, the formatted current time, the user id and the
        // stored app key.
        Map<String, Object> params = new HashMap<>();
        params.put("sn", UUID.randomUUID().toString());// sn
        params.put("time", PluginUtil.formatDate(new Date()));
        params.put("user_id", uid);
        params.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        // The signature is computed with the app secret over the four parameters before "sign"
        // itself is put in the map, so it is not part of its own input.
        String sign = UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(context).getAppSecret()); //根据规则生成签名
        params.put("sign", sign);
        String getStrParam = UserCenterApiUtil.CreateUrlString(params);// 将传递信息动态拼接成?a=b&c=d格式
        String path = new StringBuilder("https://ga-api.gamesdk.example/mobile/E/account").append("?").append(getStrParam).toString();
        // The parameters travel in the query string and the POST body is null. The generic type
        // token lets the handler parse the reply into ResponseItem<AccountNum>.
        SDKResHttp.post(path, null, new MyHttpResponseHandler<ResponseItem<AccountNum>>(new TypeToken<ResponseItem<AccountNum>>() {}.getType(),context) {
            @Override
            protected void onSuccessResponse(ResponseItem<AccountNum> response) {
                // Only a successful response changes the label, so otherwise the 0.00 placeholder
                // stays. The value goes through parseDouble and then valueOf: for example "12.5"
                // stays "12.5", while "10" becomes "10.0".
                if (response.isSuccess()) {
                    AccountNum accountNum = response.getData();
                    double balanceNum = Double.parseDouble(accountNum.getAccountNum());
                    //更新界面E币
                    if(mEBalance!=null){
                        mEBalance.setText(String.format(getResources().getString(R.string.e_balance), String.valueOf(balanceNum)));
                    }
                }
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        initData();
        Logger.t(TAG).i("onResume");
    }

}
