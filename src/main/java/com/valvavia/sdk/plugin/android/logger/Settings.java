/*
 * Settings shared by the logger's printer: a mutable level that LoggerPrinter checks on every
 * call, and a fixed adapter that routes each priority to the matching android.util.Log method.
 */
package com.valvavia.sdk.plugin.android.logger;

import android.util.Log;

/**
 * Printer settings: the level, and the backend writing through android.util.Log.
 */
public final class Settings {

	/**
	 * Starts at FULL; only NONE changes what LoggerPrinter.log does.
	 */
	private LogLevel logLevel = LogLevel.FULL;

	private final LogAdapter logAdapter = new AndroidLogAdapter();

	public Settings logLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
		return this;
	}

	public LogLevel getLogLevel() {
		return logLevel;
	}

	public LogAdapter getLogAdapter() {
		return logAdapter;
	}

	/**
	 * Restores FULL only; the adapter is final and stays the same.
	 */
	public void reset() {
		logLevel = LogLevel.FULL;
	}

	private static class AndroidLogAdapter implements LogAdapter {
		@Override
		public void v(String tag, String message) {
			Log.v(tag, message);
		}

		@Override
		public void d(String tag, String message) {
			Log.d(tag, message);
		}

		@Override
		public void i(String tag, String message) {
			Log.i(tag, message);
		}

		@Override
		public void w(String tag, String message) {
			Log.w(tag, message);
		}

		@Override
		public void e(String tag, String message) {
			Log.e(tag, message);
		}

		@Override
		public void wtf(String tag, String message) {
			Log.wtf(tag, message);
		}
	}
}
