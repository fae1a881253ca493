/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize.weixin.view.WXCallbackActivity): the screen the
 * WeChat app opens in the game to hand back a response. No WeChat app is here to hand one over, so
 * whatever opens it finds nothing to pass on and it closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	public void onResp(BaseResp resp) {
		finish();
	}
}
