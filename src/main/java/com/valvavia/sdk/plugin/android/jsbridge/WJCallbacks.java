/*
 * Receives a single string, typically a reply to a bridge call.
 */
package com.valvavia.sdk.plugin.android.jsbridge;

public interface WJCallbacks {

	void onCallback(String data);
}
