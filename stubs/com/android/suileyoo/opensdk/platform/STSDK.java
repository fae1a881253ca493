package com.android.suileyoo.opensdk.platform;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game SDK's entry point. onResult is the game's callback: this stand-in keeps
 * and logs each code and message it receives, so the start can print them and tests can read
 * them.
 */
public class STSDK {

	private static final STSDK sInstance = new STSDK();

	/** Each result received, as "code message". */
	public final List<String> results = new ArrayList<String>();

	public static STSDK getInstance() {
		return sInstance;
	}

	public synchronized void onResult(int code, String msg) {
		results.add(code + " " + msg);
		Log.i("STSDK", "onResult " + code + " " + msg);
	}
}
