package com.valvavia.sdk.plugin.android.pay.model;

import java.io.Serializable;

/**
 * The order page order/create returns: the address HtmlActivity opens.
 */
public class PayHtml implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}
