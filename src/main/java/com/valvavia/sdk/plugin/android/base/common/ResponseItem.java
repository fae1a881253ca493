/*
 * Server reply carrying a status, a message and a typed payload; it succeeds only when status is
 * exactly the string "200".
 */
package com.valvavia.sdk.plugin.android.base.common;

/**
 * 服务器返回的数据：{"status":"200","info":"...","data":...}
 */
public class ResponseItem<T> {

	private String status;
	private String info;
	private T data;

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	public T getData() {
		return data;
	}

	public boolean isSuccess() {
		return "200".equals(status);
	}
}
