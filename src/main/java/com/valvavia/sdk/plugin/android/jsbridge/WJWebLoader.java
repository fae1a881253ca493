/*
 * Loads URLs, with or without extra headers, and exposes its Android Context.
 */
package com.valvavia.sdk.plugin.android.jsbridge;

import android.content.Context;

import java.util.Map;

public interface WJWebLoader {

	void loadUrl(String url);

	void loadUrl(String url, Map<String, String> headers);

	Context getContext();
}
