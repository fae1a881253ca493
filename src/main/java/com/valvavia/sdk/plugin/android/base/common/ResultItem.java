/*
 * Wraps one typed value under a result field.
 */
package com.valvavia.sdk.plugin.android.base.common;

/**
 * 外层包装：{"result":...}
 */
public class ResultItem<T> {

	private T result;

	public T getResult() {
		return result;
	}
}
