package com.valvavia.sdk.plugin.android.pay.model;

/**
 * The order AliPay/handle returns: the deposit order with Alipay's partner account and seller,
 * the address Alipay notifies, and the key the order string is signed with.
 */
public class AliPayBean extends ResponseOrder {

	private static final long serialVersionUID = 1L;

	private String notifyUrl;

	private String pubkey;

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getPubkey() {
		return pubkey;
	}
}
