package com.valvavia.sdk.plugin.android.http.asynchttpclient;

/**
 * Lets a value supply its own already-escaped JSON bytes for output.
 */
public interface JsonValueInterface {

	/**
	 * @return escaped JSON value as bytes
	 */
	public byte[] getEscapedJsonValue();
}
