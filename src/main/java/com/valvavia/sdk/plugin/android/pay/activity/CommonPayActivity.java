/*
 * Looks up the logged-in user's account balance on the platform server and stores it in the
 * incoming extras bundle. It then opens a pay screen for request code 201, picking the dialog
 * screen or the full screen from the balance and price, and logs a tracking event. When that
 * screen returns, its result becomes this activity's result and the activity finishes. Every step
 * reads and writes the shared mBundle, and mUser must be set before the request is built.
 */
package com.valvavia.sdk.plugin.android.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.valvavia.dl.dynamicload.internal.STDLIntent;
import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.util.PluginUtil;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.pay.model.AccountNum;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;

/**
 * 选择支付方式界面
 */
public class CommonPayActivity extends BaseActivity {

    /**
     * Incoming extras, reused as the outgoing bundle: balanceNum and payType are written into it,
     * the same object is passed to the next screen, and trackPayData reads it afterwards.
     */
    private Bundle mBundle;
    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = getStoredUser();
        // Without a stored user the request below would dereference a null mUser, so the activity
        // ends before any network call.
        if (mUser == null) {
            showToast(getResources().getString(R.string.check_login_message));
            finish();
            return;
        }

        mBundle = getIntent().getExtras();
        requestAccountNumData(that);
    }

    private void requestAccountNumData(Context context) {
        // The four fields are put first so the sign is computed over exactly these. The sign
        // itself is added only after it is built, so it is not part of its own input.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("sn", UUID.randomUUID().toString());
        dataMap.put("time", PluginUtil.formatDate(new Date()));
        dataMap.put("user_id", mUser.getUid());
        dataMap.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());

        String sign = UserCenterApiUtil.buildSign(dataMap, SharePreferenceManager.getInstance
                (context).getAppSecret());
        dataMap.put("sign", sign);
        // Every parameter, sign included, travels in the query string; the POST body is null.
        String url = "https://api.game-platform.example/mobile/E/account?" + UserCenterApiUtil.CreateUrlString(dataMap);
        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<AccountNum>>(new
                TypeToken<ResponseItem<AccountNum>>() {
        }.getType(), context) {
            @Override
            protected void onSuccessResponse(ResponseItem<AccountNum> responseItem) {
                // When the server reports failure, balanceNum is not written. Bundle.getDouble
                // then yields 0.0 for it, unless the incoming extras already carried a value.
                if (responseItem.isSuccess()) {
                    AccountNum accountNum = responseItem.getData();
                    mBundle.putDouble("balanceNum", Double.parseDouble(accountNum.getAccountNum()));
                }

                mBundle.putInt("payType", 1);
                // Only two screens can result: the dialog when balance >= price or balance >= 150,
                // otherwise the full pay screen. Example: price 200 and balance 160 takes the
                // second branch (dialog); balance 100 takes STPayActivity.
                if (mBundle.getDouble("balanceNum") >= mBundle.getDouble
                        ("productPrices")) {
                    startActivityForResult(mBundle, STPayDlgActivity.class, 201);
                } else if (mBundle.getDouble("balanceNum") <
                        mBundle.getDouble("productPrices") && mBundle
                        .getDouble("balanceNum") >= 150) {
                    startActivityForResult(mBundle, STPayDlgActivity.class, 201);
                } else {
                    startActivityForResult(mBundle, STPayActivity.class, 201);
                }
                // Called after the screen starts and re-tests the same comparisons on the same
                // bundle values, so the event code matches the branch taken.
                trackPayData();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A transport failure closes this screen without setting a result.
                that.finish();
            }
        });
    }

    /**
     * Event code from the same comparisons. Balance >= price gives 3 when the price is under 150
     * and 4 otherwise. A balance from 150 up to the price gives 5, and anything else gives 2.
     * Example: price 100, balance 120 gives 3.
     */
    private void trackPayData() {
        if (mBundle.getDouble("balanceNum") >= mBundle.getDouble
                ("productPrices")) {
            if (mBundle.getDouble("productPrices") < 150) {
                Tracker.trackPayEvent(that,1,3,
                        0,mBundle.getString("productOrderId"),
                        mBundle.getString("stntOrderId"));
            } else {
                Tracker.trackPayEvent(that,1,4,
                        0,mBundle.getString("productOrderId"),
                        mBundle.getString("stntOrderId"));
            }
        } else if (mBundle.getDouble("balanceNum") <
                mBundle.getDouble("productPrices") && mBundle
                .getDouble("balanceNum") >= 150) {
            Tracker.trackPayEvent(that,1,5,
                    0,mBundle.getString("productOrderId"),
                    mBundle.getString("stntOrderId"));
        } else {
            Tracker.trackPayEvent(that,1,2,
                    0,mBundle.getString("productOrderId"),
                    mBundle.getString("stntOrderId"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.t("CommonPayActivity").i("onActivityResult()", resultCode);
        // Only result code 100 passes the child's data through. Any other code, cancel included,
        // is replaced by result_code 301 and the cancel-or-fail text. The result code sent back is
        // 100 either way, and requestCode is not checked.
        if (resultCode == 100) {
            that.setResult(100, data);
        } else {
            STDLIntent stDLIntent = new STDLIntent();
            stDLIntent.putExtra("result_code", 301);
            stDLIntent.putExtra("result_value", getResources().getString(R.string
                    .cancel_or_fail_pay));
            that.setResult(100, stDLIntent);
        }

        // Finishes on every return, so the caller receives the result set above.
        that.finish();
    }

}
