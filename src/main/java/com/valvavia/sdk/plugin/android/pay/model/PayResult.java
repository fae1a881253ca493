package com.valvavia.sdk.plugin.android.pay.model;

import android.text.TextUtils;

/**
 * Alipay's answer to PayTask.pay, of the form resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		String prefix = "resultStatus={";
		if (TextUtils.isEmpty(rawResult) || !rawResult.contains(prefix)) {
			return;
		}
		int start = rawResult.indexOf(prefix) + prefix.length();
		int end = rawResult.indexOf('}', start);
		resultStatus = end < 0 ? null : rawResult.substring(start, end);
	}

	/** 9000 paid, 8000 waiting for confirmation, 6001 cancelled by the user, else failed; null if absent. */
	public String getResultStatus() {
		return resultStatus;
	}
}
