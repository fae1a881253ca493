/*
 * Static logging facade over one shared LoggerPrinter, which tags and formats each call and hands
 * the text to the LogAdapter in its Settings. A tag set with t sits in a thread-local that the
 * very next log call on that thread reads and clears; without one, the printer's own tag is used,
 * which is DEFAULT_TAG unless init changed it. Every call ends in the synchronized four-argument
 * log, which applies the level, fills in empty text and appends any throwable's stack trace.
 */
package com.valvavia.sdk.plugin.android.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 日志入口：Logger.t(tag).i("...%s", arg)，经 android.util.Log 输出。
 * A message is formatted only when args are given, so text holding '%' is logged as it is.
 */
public final class Logger {

	private static final String DEFAULT_TAG = "valvavia";

	/**
	 * One printer for the process, so the static methods and the t chain share its settings and
	 * fallback tag.
	 */
	private static final Printer printer = new LoggerPrinter();

	private Logger() {
	}

	/**
	 * Tags only the next log call made on the returned printer.
	 */
	public static Printer t(String tag) {
		return printer.t(tag, 0);
	}

	public static void i(String message, Object... args) {
		printer.i(message, args);
	}

	public static void e(String message, Object... args) {
		printer.e(message, args);
	}

	private static final class LoggerPrinter implements Printer {

		private static final int JSON_INDENT = 2;

		/**
		 * Per thread, so a tag set by t on one thread never tags a call made on another.
		 */
		private final ThreadLocal<String> localTag = new ThreadLocal<String>();

		private final Settings settings = new Settings();

		/**
		 * Shared fallback tag; init replaces it and resetSettings restores DEFAULT_TAG.
		 */
		private String tag = DEFAULT_TAG;

		@Override
		public Settings init(String tag) {
			if (tag == null || tag.trim().length() == 0) {
				throw new IllegalArgumentException("tag may not be empty");
			}
			this.tag = tag;
			return settings;
		}

		@Override
		public Settings getSettings() {
			return settings;
		}

		@Override
		public void resetSettings() {
			settings.reset();
			tag = DEFAULT_TAG;
		}

		@Override
		public Printer t(String tag, int methodCount) {
			if (tag != null) {
				// A null tag leaves the thread-local unset, so the next call falls back to the
				// printer's tag.
				localTag.set(tag);
			}
			return this;
		}

		@Override
		public void d(String format, Object... args) {
			log(Log.DEBUG, null, format, args);
		}

		@Override
		public void d(Object object) {
			String message;
			// Wrapping the array in an Object[] lets deepToString print primitive and nested
			// arrays: int[]{1, 2} gives "[[1, 2]]", and the substring drops the outer brackets to
			// leave "[1, 2]".
			if (object != null && object.getClass().isArray()) {
				message = Arrays.deepToString(new Object[] { object });
				message = message.substring(1, message.length() - 1);
			} else {
				message = String.valueOf(object);
			}
			// This resolves to the private varargs log with no args, so the text skips
			// String.format and still uses and clears any thread-local tag.
			log(Log.DEBUG, null, message);
		}

		@Override
		public void e(String format, Object... args) {
			e(null, format, args);
		}

		@Override
		public void e(Throwable throwable, String format, Object... args) {
			log(Log.ERROR, throwable, format, args);
		}

		@Override
		public void w(String format, Object... args) {
			log(Log.WARN, null, format, args);
		}

		@Override
		public void i(String format, Object... args) {
			log(Log.INFO, null, format, args);
		}

		@Override
		public void v(String format, Object... args) {
			log(Log.VERBOSE, null, format, args);
		}

		@Override
		public void wtf(String format, Object... args) {
			log(Log.ASSERT, null, format, args);
		}

		/**
		 * Pretty-prints a JSON object or array; any other text is logged unchanged.
		 */
		@Override
		public void json(String json) {
			String message = json;
			if (json != null) {
				String trimmed = json.trim();
				try {
					if (trimmed.startsWith("{")) {
						// Re-indents by two spaces per level; text that starts with neither { nor
						// [ is not parsed.
						message = new JSONObject(trimmed).toString(JSON_INDENT);
					} else if (trimmed.startsWith("[")) {
						message = new JSONArray(trimmed).toString(JSON_INDENT);
					}
				} catch (JSONException e) {
					message = json;
				}
			}
			log(Log.DEBUG, null, message);
		}

		/**
		 * Pretty-prints XML; text that does not parse is logged unchanged.
		 */
		@Override
		public void xml(String xml) {
			String message = xml;
			// Null or empty text skips the transformer, and log then puts in its placeholder.
			if (xml != null && xml.length() > 0) {
				try {
					Source xmlInput = new StreamSource(new StringReader(xml));
					StreamResult xmlOutput = new StreamResult(new StringWriter());
					Transformer transformer = TransformerFactory.newInstance().newTransformer();
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");
					transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
					transformer.transform(xmlInput, xmlOutput);
					message = xmlOutput.getWriter().toString();
				} catch (Exception e) {
					message = xml;
				}
			}
			log(Log.DEBUG, null, message);
		}

		@Override
		public synchronized void log(int priority, String tag, String message, Throwable throwable) {
			// Only NONE silences output; any other level lets every priority through.
			if (settings.getLogLevel() == LogLevel.NONE) {
				return;
			}
			if (message == null || message.length() == 0) {
				message = "Empty/NULL log message";
			}
			if (throwable != null) {
				message = message + " : " + Log.getStackTraceString(throwable);
			}
			// An explicit tag wins, and null falls back to the shared tag.
			if (tag == null) {
				tag = this.tag;
			}
			LogAdapter adapter = settings.getLogAdapter();
			switch (priority) {
				case Log.VERBOSE:
					adapter.v(tag, message);
					break;
				case Log.DEBUG:
					adapter.d(tag, message);
					break;
				case Log.WARN:
					adapter.w(tag, message);
					break;
				case Log.ERROR:
					adapter.e(tag, message);
					break;
				case Log.ASSERT:
					adapter.wtf(tag, message);
					break;
				case Log.INFO:
				// Unknown priorities are logged at info.
				default:
					adapter.i(tag, message);
					break;
			}
		}

		@Override
		public void setLogLevel(LogLevel logLevel) {
			settings.logLevel(logLevel);
		}

		private void log(int priority, Throwable throwable, String format, Object... args) {
			// The tag is removed before the message is formatted, so it applies to exactly one
			// call.
			String tag = localTag.get();
			localTag.remove();
			log(priority, tag, createMessage(format, args), throwable);
		}

		private static String createMessage(String format, Object... args) {
			// With args, "%d items" and 3 give "3 items".
			if (format == null || args == null || args.length == 0) {
				return format;
			}
			return String.format(format, args);
		}
	}
}
