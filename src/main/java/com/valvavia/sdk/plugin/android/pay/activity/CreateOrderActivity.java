/*
 * Creates a payment order on the platform server from the pay details in the extras and the stored
 * user's identity. The request is signed with buildMd5Sign over all its fields. On success the
 * returned payment page URL opens in HtmlActivity; on a server-side error the server's info text
 * is shown as a toast. The activity finishes after any response or failure.
 */
package com.valvavia.sdk.plugin.android.pay.activity;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.activity.BaseActivity;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.base.widget.toast.STToast;
import com.valvavia.sdk.plugin.android.hover.activity.HtmlActivity;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.pay.model.PayHtml;
import com.valvavia.sdk.plugin.android.pay.model.PayInfo;
import com.valvavia.sdk.plugin.android.pay.util.PayUtil;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class CreateOrderActivity extends BaseActivity {

    private final String TAG = "CreateOrderActivity";
    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order needs uid and passport, so no request is sent without a logged-in user.
        mUser = getStoredUser();
        if (mUser == null) {
            showToast(getResources().getString(R.string.check_login_message));
            finish();
            return;
        }

        createOrder(that, getIntent().getExtras());
    }

    private void createOrder(Context context, Bundle bundle) {
        PayInfo mPayInfo = PayUtil.getPayInfoByBundle(bundle);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", mUser.getUid());
        params.put("passport", mUser.getPassport());
        // userType and gameType are fixed strings, sent the same on every order.
        params.put("userType", "0");
        params.put("goodsName", mPayInfo.getProductName());
        // The price is sent as its String.valueOf text. A double price of 6.0, for example, is
        // sent as "6.0".
        params.put("money", String.valueOf(mPayInfo.getProductPrices()));
        params.put("productOrderId", mPayInfo.getProductOrderId());
        params.put("productId", mPayInfo.getProductId());
        params.put("gameCode", mPayInfo.getGameCode());
        params.put("gameType", "3");
        params.put("serverName", mPayInfo.getServerName());
        params.put("serverCode", mPayInfo.getServerCode());
        params.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        // The millisecond timestamp is added before signing, so the sign covers it.
        params.put("timestamp", System.currentTimeMillis());

        // The sign covers every parameter put so far. A parameter added after this line would
        // reach the server unsigned.
        String sign = UserCenterApiUtil.buildMd5Sign(params, SharePreferenceManager.getInstance
                (context).getAppSecret());

        params.put("sign", sign);

        String url = "https://api.game-platform.example/mobile/order/create?" + UserCenterApiUtil.CreateUrlString(params);

        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<PayHtml>>(new
                TypeToken<ResponseItem<PayHtml>>() {
        }.getType(), context) {
            @Override
            protected void onSuccessResponse(ResponseItem<PayHtml> responseItem) {
                if (responseItem.isSuccess()) {
                    PayHtml payHtml = responseItem.getData();
                    Logger.t(TAG).i(payHtml.getUrl());
                    // A fresh bundle that hides the method's bundle parameter; only html_url and
                    // page_type 2 go to HtmlActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("html_url", payHtml.getUrl());
                    bundle.putInt("page_type", 2);
                    startActivity(bundle, HtmlActivity.class);
                } else {
                    // context here is the createOrder parameter captured by the handler.
                    STToast.show(context, responseItem.getInfo());
                }
                // Finishing in both branches means going back from the HTML page or the toast does
                // not land on this screen again.
                that.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A transport failure also closes the activity; any error display is left to the
                // base handler.
                that.finish();
            }

        });
    }

}
