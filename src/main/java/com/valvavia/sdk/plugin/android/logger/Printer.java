/*
 * Declares a formatting logger. init and getSettings expose a Settings object, and t sets a tag
 * and method count. The level methods take format strings with arguments, json and xml print
 * structured text, and log takes a raw priority.
 */
package com.valvavia.sdk.plugin.android.logger;

public interface Printer {

	Settings init(String tag);
	Settings getSettings();
	void resetSettings();
	Printer t(String tag, int methodCount);
	void d(String format, Object... args);
	void d(Object object);
	void e(String format, Object... args);
	void e(Throwable throwable, String format, Object... args);
	void w(String format, Object... args);
	void i(String format, Object... args);
	void v(String format, Object... args);
	void wtf(String format, Object... args);
	void json(String json);
	void xml(String xml);
	void log(int priority, String tag, String message, Throwable throwable);
	void setLogLevel(LogLevel logLevel);
}
