/*
 * Receives a data string and a callback for sending back a reply.
 */
package com.valvavia.sdk.plugin.android.jsbridge;

public interface WJBridgeHandler {
	void handler(String data, WJCallbacks callback);
}
