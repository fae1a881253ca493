/*
 * A callback that ignores whatever data it receives.
 */
package com.valvavia.sdk.plugin.android.jsbridge;

public class SimpleCallbacks implements WJCallbacks {
	@Override
	public void onCallback(String data) {

	}
}
