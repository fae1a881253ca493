package com.valvavia.sdk.plugin.android.pay.model;

/**
 * The order GateWayPay/handle returns: the deposit order and the body shown as a QR code.
 */
public class GateWayPayBean extends ResponseOrder {

	private static final long serialVersionUID = 1L;

	private String body;

	public String getBody() {
		return body;
	}
}
