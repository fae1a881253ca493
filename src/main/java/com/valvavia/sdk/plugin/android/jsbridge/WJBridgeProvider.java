package com.valvavia.sdk.plugin.android.jsbridge;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valvavia.dl.utils.LOG;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native side of the bridge over a loader. When a page finishes, the page script (asset
 * {@link #JS_FILE}) is injected. The page signals queued messages by navigating to
 * {@code wjbridge://__QUEUE_MESSAGE__/}; the provider then asks for the queue with
 * {@code _fetchQueue()}, and the page hands it back as
 * {@code wjbridge://return/_fetchQueue/<encoded JSON array of messages>}. Calls reach the
 * registered handlers; answers and native messages go to the page through
 * {@code _handleMessageFromNative}.
 */
public class WJBridgeProvider implements WebViewJavascriptBridge {

	private static final String TAG = "WJBridgeProvider";

	public static final String JS_FILE = "WebViewJavascriptBridge.js";
	static final String SCHEME = "wjbridge://";
	static final String RETURN_DATA = SCHEME + "return/";
	static final String JS_OBJECT = "javascript:WebViewJavascriptBridge.";
	static final String JS_FETCH_QUEUE = JS_OBJECT + "_fetchQueue();";
	static final String JS_HANDLE_MESSAGE = JS_OBJECT + "_handleMessageFromNative(%s);";

	private final WJWebLoader mLoader;
	private final Map<String, WJCallbacks> responseCallbacks = new HashMap<String, WJCallbacks>();
	private final Map<String, WJBridgeHandler> messageHandlers = new HashMap<String, WJBridgeHandler>();
	private WJBridgeHandler defaultHandler;
	private List<WJMessage> startupMessages = new ArrayList<WJMessage>();
	private long uniqueId = 0;

	public WJBridgeProvider(WJWebLoader loader) {
		mLoader = loader;
	}

	public WJWebLoader getLoader() {
		return mLoader;
	}

	/**
	 * True when the url is a bridge signal, which is handled here and not loaded.
	 */
	public boolean shouldOverrideUrlLoading(WJWebLoader loader, String url) {
		if (url == null || !url.startsWith(SCHEME)) {
			return false;
		}
		if (url.startsWith(RETURN_DATA)) {
			handleReturnData(url);
		} else {
			flushMessageQueue();
		}
		return true;
	}

	/**
	 * Injects the page script, then delivers the messages sent before the page was ready.
	 */
	public void onPageFinished() {
		String script = readScript();
		if (script != null) {
			mLoader.loadUrl("javascript:" + script);
		}
		if (startupMessages != null) {
			for (WJMessage m : startupMessages) {
				dispatchMessage(m);
			}
			startupMessages = null;
		}
	}

	private String readScript() {
		try {
			InputStream in = mLoader.getContext().getAssets().open(JS_FILE);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			// A javascript: address is one line: comment lines are left out.
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.startsWith("//")) {
					sb.append(line);
				}
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			LOG.i(TAG, "bridge script not loaded: " + e);
			return null;
		}
	}

	private void handleReturnData(String url) {
		String rest = url.substring(RETURN_DATA.length());
		int slash = rest.indexOf('/');
		String functionName = slash < 0 ? rest : rest.substring(0, slash);
		String data = slash < 0 ? "" : Uri.decode(rest.substring(slash + 1));
		WJCallbacks callback = responseCallbacks.remove(functionName);
		if (callback != null) {
			callback.onCallback(data);
		}
	}

	private void flushMessageQueue() {
		loadUrl(JS_FETCH_QUEUE, new WJCallbacks() {
			@Override
			public void onCallback(String data) {
				for (WJMessage m : WJMessage.toArrayList(data)) {
					if (!TextUtils.isEmpty(m.getResponseId())) {
						WJCallbacks callback = responseCallbacks.remove(m.getResponseId());
						if (callback != null) {
							callback.onCallback(m.getResponseData());
						}
						continue;
					}
					WJCallbacks responseFunction = new SimpleCallbacks();
					final String callbackId = m.getCallbackId();
					if (!TextUtils.isEmpty(callbackId)) {
						responseFunction = new WJCallbacks() {
							@Override
							public void onCallback(String responseData) {
								WJMessage response = new WJMessage();
								response.setResponseId(callbackId);
								response.setResponseData(responseData);
								queueMessage(response);
							}
						};
					}
					WJBridgeHandler handler = TextUtils.isEmpty(m.getHandlerName()) ? defaultHandler
							: messageHandlers.get(m.getHandlerName());
					if (handler != null) {
						handler.handler(m.getData(), responseFunction);
					} else {
						LOG.i(TAG, "no handler for " + m.getHandlerName());
					}
				}
			}
		});
	}

	private void queueMessage(WJMessage m) {
		if (startupMessages != null) {
			startupMessages.add(m);
		} else {
			dispatchMessage(m);
		}
	}

	private void dispatchMessage(WJMessage m) {
		// A JS string literal; '%' is written as an escape so the address does not decode it.
		String literal = JSONObject.quote(m.toJson()).replace("%", "\\u0025");
		mLoader.loadUrl(String.format(JS_HANDLE_MESSAGE, literal));
	}

	private void doSend(String handlerName, String data, WJCallbacks responseCallback) {
		WJMessage m = new WJMessage();
		m.setData(data);
		if (responseCallback != null) {
			String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis();
			responseCallbacks.put(callbackId, responseCallback);
			m.setCallbackId(callbackId);
		}
		m.setHandlerName(handlerName);
		queueMessage(m);
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, WJCallbacks responseCallback) {
		doSend(null, data, responseCallback);
	}

	/**
	 * Runs a page function; what it hands back through wjbridge://return/&lt;function&gt;/ reaches
	 * returnCallback.
	 */
	@Override
	public void loadUrl(String jsUrl, WJCallbacks returnCallback) {
		mLoader.loadUrl(jsUrl);
		String functionName = jsUrl.replace(JS_OBJECT, "");
		functionName = functionName.substring(0, functionName.indexOf('('));
		responseCallbacks.put(functionName, returnCallback);
	}

	@Override
	public void registerHandler(String handlerName, WJBridgeHandler handler) {
		if (handler != null) {
			messageHandlers.put(handlerName, handler);
		}
	}

	@Override
	public void callHandler(String handlerName, String data, WJCallbacks callBack) {
		doSend(handlerName, data, callBack);
	}

	@Override
	public void setDefaultHandler(WJBridgeHandler handler) {
		defaultHandler = handler;
	}

	@Override
	public void setStartupMessages(List<WJMessage> datas) {
		startupMessages = datas;
	}
}
