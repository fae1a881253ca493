/*
 * Callbacks through which a download reports start, progress, interception, success, errors and
 * completion.
 */
package com.valvavia.sdk.plugin.android.http;

public interface STDownloadListener {

	public void start(int type);

	public void process(int progress);

	public void finish(int type);

	public void error(int type, Throwable e);

	public void intercept(int type);

	public void success(int type);

}
