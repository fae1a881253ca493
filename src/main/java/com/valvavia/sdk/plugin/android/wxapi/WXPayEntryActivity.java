/*
 * Activity for WeChat pay callbacks; onResp only passes the response on to WXCallbackActivity,
 * adding no handling.
 */
package com.valvavia.sdk.plugin.android.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXPayEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
    }
}
