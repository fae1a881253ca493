/*
 * Empty subclass whose WeChat callback handling is all inherited from WXCallbackActivity.
 */
package com.valvavia.sdk.plugin.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
