/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize.utils.Log): its log, written to the Android log.
 */
package com.umeng.socialize.utils;

public class Log {

	private static final String TAG = "umengsocial";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
