/*
 * Declares a bridge contract. Data can be sent with an optional reply callback, handlers can be
 * registered by name or set as the default, a named handler can be called, and startup messages
 * can be set.
 */
package com.valvavia.sdk.plugin.android.jsbridge;

import java.util.List;

public interface WebViewJavascriptBridge {

	public void send(String data);

	public void send(String data, WJCallbacks responseCallback);

	public void loadUrl(String jsUrl, WJCallbacks returnCallback);

	public void registerHandler(String handlerName, WJBridgeHandler handler);

	public void callHandler(String handlerName, String data, WJCallbacks callBack);

	public void setDefaultHandler(WJBridgeHandler handler);

	public void setStartupMessages(List<WJMessage> datas);
	
}
