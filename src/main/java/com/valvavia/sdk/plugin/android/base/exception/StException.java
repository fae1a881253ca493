/*
 * Checked exception that carries an integer error code; its message is "error code " followed by
 * the number, e.g. "error code 3002".
 */
package com.valvavia.sdk.plugin.android.base.exception;

/**
 * 插件内部错误，errorCode 如 3001 返回数据为空、3002 返回数据格式错误
 */
public class StException extends Exception {

	private static final long serialVersionUID = 4052287421765983711L;

	private int errorCode;

	public StException(int errorCode) {
		super("error code " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
