package com.valvavia.dl.utils;

import android.util.Log;

/**
 * Stand-in for the dynamic-load framework's log helper; logs through android.util.Log.
 */
public class LOG {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
