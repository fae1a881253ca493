/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): makes the game's line to the
 * WeChat app. The app counts as installed when the package manager knows com.tencent.mm, which it does
 * here only if a test installs it. A request goes nowhere: no WeChat app is here to take it, so it is
 * refused, and a payment never comes back paid. The last request is kept, as STSDK keeps its results.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static PayReq lastRequest;

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(PayReq req) {
				// the WeChat app would take it; it is not here
				lastRequest = req;
				return false;
			}
		};
	}
}
