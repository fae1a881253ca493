package com.valvavia.sdk.plugin.android.http.asynchttpclient;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Receives the outcome of one AsyncHttpClient request. Every callback runs on the main thread, in
 * the order onStart, then onSuccess or onFailure, then onFinish, so callers may touch views.
 */
public abstract class AsyncHttpResponseHandler {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void onStart() {
	}

	public void onFinish() {
	}

	/**
	 * Called for a 2xx status with the whole response body.
	 */
	public abstract void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody);

	/**
	 * Called for any other status (body and headers as received), or with status 0 and null body
	 * and headers when the request could not be sent or read.
	 */
	public abstract void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error);

	void sendStart() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onStart();
			}
		});
	}

	void sendResult(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (error == null) {
						onSuccess(statusCode, headers, responseBody);
					} else {
						onFailure(statusCode, headers, responseBody, error);
					}
				} finally {
					onFinish();
				}
			}
		});
	}
}
