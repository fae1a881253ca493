/*
 * An IOException subtype that carries only a detail message, so it can be caught on its own.
 */
package com.valvavia.sdk.plugin.android.http.asynchttpclient;

import java.io.IOException;

public class Base64DataException extends IOException {

	public Base64DataException(String detailMessage) {
		super(detailMessage);
	}

}
