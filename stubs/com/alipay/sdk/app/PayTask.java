package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the Alipay SDK's payment task. No Alipay can be had here: every payment is answered
 * as cancelled by the user (status 6001), in Alipay's resultStatus={...};memo={...};result={...}
 * form. Only a test may make the user pay, by setting userPays.
 */
public class PayTask {

	private static final String TAG = "PayTask";

	/** Set only by tests: the user completes the payment in Alipay's cashier. */
	static volatile boolean userPays;

	public PayTask(Activity activity) {
	}

	/** Blocks like Alipay's cashier until the user is done, so callers run it off the main thread. */
	public String pay(String orderInfo, boolean showLoading) {
		Log.i(TAG, "pay " + orderInfo);
		if (userPays) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/**
	 * Takes over an Alipay H5 cashier address (on alipay.com) from a web page and answers, on a
	 * worker thread, that the user cancelled (no page to return to); other addresses are left to
	 * the page.
	 */
	public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
		String host = Uri.parse(url).getHost();
		if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
			return false;
		}
		new Thread() {
			public void run() {
				callback.onPayResult(new H5PayResultModel(""));
			}
		}.start();
		return true;
	}
}
