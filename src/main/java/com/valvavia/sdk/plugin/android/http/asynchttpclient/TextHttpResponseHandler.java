package com.valvavia.sdk.plugin.android.http.asynchttpclient;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

/**
 * An AsyncHttpResponseHandler that hands on the body as a UTF-8 string (null when there is no
 * body). The byte[] callbacks may still be overridden; calling super forwards to the String ones.
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

	public abstract void onSuccess(int statusCode, Header[] headers,
			String responseString);

	public abstract void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(statusCode, headers, getResponseString(responseBody));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		onFailure(statusCode, headers, getResponseString(responseBody), error);
	}

	private static String getResponseString(byte[] body) {
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}
}
