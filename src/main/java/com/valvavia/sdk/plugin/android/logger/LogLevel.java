/*
 * Two log levels, FULL and NONE, passed to Printer.setLogLevel.
 */
package com.valvavia.sdk.plugin.android.logger;

public enum LogLevel {

	FULL,NONE
}
