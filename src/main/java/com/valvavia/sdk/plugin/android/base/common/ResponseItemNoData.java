/*
 * Server reply without a payload; success means status is exactly "200", and a null status counts
 * as failure.
 */
package com.valvavia.sdk.plugin.android.base.common;

/**
 * 不带 data 的返回：{"status":"200","info":"..."}
 */
public class ResponseItemNoData {

	private String status;
	private String info;

	public String getInfo() {
		return info;
	}

	public boolean isSuccess() {
		return "200".equals(status);
	}
}
