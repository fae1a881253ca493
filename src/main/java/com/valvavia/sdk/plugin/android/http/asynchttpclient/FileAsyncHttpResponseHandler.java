package com.valvavia.sdk.plugin.android.http.asynchttpclient;

/**
 * The handler type SDKResHttp.downloadFile takes for a file download; a subclass decides where the
 * body it receives in onSuccess is written.
 */
public abstract class FileAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
}
